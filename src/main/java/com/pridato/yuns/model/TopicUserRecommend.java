/*
 * Holds a recommended user's avatar, uuid, name and content text.
 */
package com.pridato.yuns.model;

public class TopicUserRecommend {

    /**
     * content : 个人签名2
     */

    public String avatar;
    public String uuid;
    public String uname;
    public String content;
}
