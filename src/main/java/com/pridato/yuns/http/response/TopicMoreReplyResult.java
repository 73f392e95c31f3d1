/*
 * Carries one page of thread replies together with a page_size value.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.TopicThreadReply;

import java.util.List;

/**
 * 话题更多评论回应
 */
public class TopicMoreReplyResult extends BaseResult {

    public int page_size;
    public List<TopicThreadReply> reply;

}
