/*
 * Carries the list of topics for the topic index.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.Topic;

import java.util.List;

public class TopicIndexResult extends BaseResult {

    public List<Topic> topic;

}
