/*
 * Holds one campus module entry, with its sort key as a string, a link and a picture.
 */
package com.pridato.yuns.model;

public class AppCampusModule {
    /**
     * sort: "1",
     */

    public String sort;
    public String url;
    public String pic;
}
