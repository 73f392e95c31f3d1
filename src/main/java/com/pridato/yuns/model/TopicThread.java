/*
 * Holds one thread under a topic: author uuid, name and avatar, content, time, reply and praise
 * counts, a praise flag, nested replies and images.
 */
package com.pridato.yuns.model;

import java.util.List;

public class TopicThread {

    /**
     * id : 20
     * content : 这是追问的回复。
     * created : 1450513343
     * total_reply : 0
     * total_praise : 0
     * is_praised : 0
     * reply : []
     */

    public int id;
    public long created;
    public int total_reply;
    public int total_praise;
    /**
     * is_praised is an int, not a boolean, and the sample shows 0.
     */
    public int is_praised;
    public String uuid;
    public String uname;
    public String avatar;
    public String content;
    public List<TopicThreadReply> reply;
    public List<TopicImage> img;

}
