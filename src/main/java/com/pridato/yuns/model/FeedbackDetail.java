/*
 * Holds one feedback detail entry: content, url, an int type, a user name and a creation time.
 */
package com.pridato.yuns.model;

public class FeedbackDetail {
    /**
     * url :
     * type : 1
     * uname : 支持
     * created : 1412401121
     */

    public String content;
    public String url;
    public int type;
    public String uname;
    public long created;
}
