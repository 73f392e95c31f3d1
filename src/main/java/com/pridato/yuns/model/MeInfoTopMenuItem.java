/*
 * Holds one top menu item: a title, a number kept as a string, and a link.
 */
package com.pridato.yuns.model;

public class MeInfoTopMenuItem {

    /**
     * title : 上周围观
     * number : 4
     */

    public String title;
    public String number;
    public String url;

}
