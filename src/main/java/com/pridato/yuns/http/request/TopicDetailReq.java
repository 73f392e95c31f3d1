/*
 * Builds the request for one topic's details. The topic id is the last URL path segment, and the
 * reply is typed as TopicDetailResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.TopicDetailResult;

public class TopicDetailReq extends BaseReq<TopicDetailResult> {

    /**
     * Example: topicId 7 yields the topic-detail URL plus /7.
     */
    public TopicDetailReq(int topicId, Response.Listener<TopicDetailResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getTopicDetailUrl() + "/" + topicId,
                TopicDetailResult.class,
                listener,
                errorListener);
    }

}
