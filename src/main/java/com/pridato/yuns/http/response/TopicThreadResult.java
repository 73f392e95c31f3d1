/*
 * Carries one thread and its replies, which is the reply type of TopicThreadReq.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.TopicThread;
import com.pridato.yuns.model.TopicThreadReply;

import java.util.List;

public class TopicThreadResult extends BaseResult {

    public TopicThread thread;
    public List<TopicThreadReply> reply;

}
