/*
 * Holds one module entry: type, text, a list of icons, a link and font colours. It also carries
 * integer default icons and a flag marking a default module.
 */
package com.pridato.yuns.model;

import java.util.List;

public class HomeModuleData {

    public String type;
    public String text;
    public List<String> icon;
    public String url;

    //#ffffff
    public HomeModuleDataFont font;

    public List<Integer> defaultIcons;

    /**
     * Starts false, so only entries explicitly flagged count as default modules.
     */
    public boolean isDefaultModule = false;

}
