/*
 * Holds one advertisement, with its sort key and title as strings, a picture and a link.
 */
package com.pridato.yuns.model;

public class Advertisement {
    /**
     * sort: "2",
     * title: "广告",
     */

    public String sort;
    public String title;
    public String pic;
    public String url;
}
