/*
 * Holds an advertisement with a picture, title and link. Unlike Advertisement, its sort is an int,
 * not a string.
 */
package com.pridato.yuns.model;

public class HomeAdvertisement {
    /**
     * sort : 1
     * title : 活动
     */

    public String pic;
    public int sort;
    public String title;
    public String url;
}
