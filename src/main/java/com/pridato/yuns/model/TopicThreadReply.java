/*
 * Holds one reply inside a thread: author uuid, name and avatar, content, time and praise count.
 */
package com.pridato.yuns.model;

public class TopicThreadReply {
    /**
     * total_praise : 0
     * created : 1450512610
     * content : 1234567890
     */

    public int total_praise;
    public String uuid;
    public String uname;
    public long created;
    public String content;
    public String avatar;
}
