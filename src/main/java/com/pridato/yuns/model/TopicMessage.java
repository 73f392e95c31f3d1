/*
 * Holds one topic notification: its time, a type string, and the user, topic and thread it refers
 * to. It also defines type constants built from a shared prefix.
 */
package com.pridato.yuns.model;

public class TopicMessage {

    /**
     * created : 1418609081
     * type : topic_reply
     */

    public long created;
    public String type;
    public User user;
    public Topic topic;

    public TopicThread thread;

    /**
     * Every type constant below is built from this prefix. For example, MessageType_Reply is
     * "topic_reply", which matches the sample type.
     */
    private final static String MessageType_Prefix = "topic_";
    public static final String MessageType_Reply = MessageType_Prefix + "reply";
    public static final String MessageType_RecommendThread = MessageType_Prefix + "recommend_thread";
    public static final String MessageType_RecommendUser = MessageType_Prefix + "recommend_user";


}
