/*
 * Wraps a list of CommonMessage entries under a single commonMessages field.
 */
package com.pridato.yuns.model;

import java.util.List;

public class CommonMessages {

    public List<CommonMessage> commonMessages;

}
