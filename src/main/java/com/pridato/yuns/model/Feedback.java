/*
 * Holds one feedback item with its id, content and creation time, together with its FbReply.
 */
package com.pridato.yuns.model;

public class Feedback {
    /**
     * id : 10
     * content : 99888888888888
     * created : 1406172371
     * reply : {"content":"9977777777","created":1406172441}
     */

    public int id;
    public String content;
    public long created;
    public FbReply reply;

}
