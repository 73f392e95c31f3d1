/*
 * Holds a pushed message with title, type, content and url, plus a constant for the web message
 * type. The type can be compared against that constant.
 */
package com.pridato.yuns.model;

public class CommonMessage {
    /**
     * {"title":"测试","type":"web","content":"测试推送","url":"http:\/\/www.qq.com"}
     */

    public String title;

    public String type;

    public String content;

    public String url;

    private final static String MessageType_Prefix = "";
    public static final String MessageType_Web = MessageType_Prefix + "web";
}
