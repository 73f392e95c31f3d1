/*
 * Holds one feedback message with its content, creation time and a reply flag. The create method
 * builds a new local message from plain text.
 */
package com.pridato.yuns.model;

public class FbMsg {

    /**
     * content : 9911111111111111
     * isReply : true
     */

    public String content;
    public long created;

    /**
     * Defaults to false, so every message built by create counts as a non-reply.
     */
    public boolean isReply = false;

    public static final int STATUS_SEND_FAILED = 0;
    public static final int STATUS_SEND_SUCCESS = 1;
    public static final int STATUS_SEND_ING = 2;

    public static FbMsg create(String text) {
        FbMsg msg = new FbMsg();
        msg.content = text;
        // Stamps the current time in milliseconds from System.currentTimeMillis.
        msg.created = System.currentTimeMillis();
        return msg;
    }


}
