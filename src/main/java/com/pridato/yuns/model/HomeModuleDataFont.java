/*
 * Holds the list of colour strings used for a module's font.
 */
package com.pridato.yuns.model;

import java.util.List;

public class HomeModuleDataFont {

    public List<String> color;

}
