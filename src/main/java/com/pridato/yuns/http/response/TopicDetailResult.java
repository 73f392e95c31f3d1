/*
 * Carries one topic with its recommended users and its hot threads, which is the reply type of
 * TopicDetailReq.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.Topic;
import com.pridato.yuns.model.TopicThread;
import com.pridato.yuns.model.TopicUserRecommend;

import java.util.List;

public class TopicDetailResult extends BaseResult {

    public Topic topic;
    public List<TopicUserRecommend> user_recommend;
    public List<TopicThread> thread_hot;

}
