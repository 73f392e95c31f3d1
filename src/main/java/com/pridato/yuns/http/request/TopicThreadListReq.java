/*
 * Builds the paged request for one topic's thread list. It appends the topic id and then the page
 * to the URL, and types the reply as TopicThreadListResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.TopicThreadListResult;

public class TopicThreadListReq extends BaseReq<TopicThreadListResult> {

    /**
     * Example: topicId 3 and page 1 give the thread-list URL followed by /3/1. Swapping the two
     * arguments would address a different topic and page.
     */
    public TopicThreadListReq(int topicId, int page, Response.Listener<TopicThreadListResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getTopicThreadListUrl() + "/" + topicId + "/" + page,
                TopicThreadListResult.class,
                listener,
                errorListener);
    }

}
