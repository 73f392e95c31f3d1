/*
 * Carries one user entry and a list of that user's threads.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.TopicThread;
import com.pridato.yuns.model.TopicUserRecommend;

import java.util.List;

public class TopicUserTimelineResult extends BaseResult {

    public TopicUserRecommend user;
    public List<TopicThread> thread;

}
