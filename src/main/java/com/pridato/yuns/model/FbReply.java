/*
 * Holds one reply to feedback: its text content and its creation time.
 */
package com.pridato.yuns.model;

public class FbReply {

    /**
     * content : ok222222222222222222222222222222210
     * created : 1406172441
     */

    public String content;
    public long created;
}
