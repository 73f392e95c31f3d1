/*
 * Holds one topic image's id, width, height and url.
 */
package com.pridato.yuns.model;

public class TopicImage {

    /**
     * id : 232
     * width : 211
     * height : 313
     */

    public int id;
    public int width;
    public int height;
    public String url;

}
