/*
 * Carries the list of threads returned for one page of a topic.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.TopicThread;

import java.util.List;

public class TopicThreadListResult extends BaseResult {

    public List<TopicThread> thread;

}
