/*
 * Builds the request for the topic index from a fixed URL and types the reply as TopicIndexResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.TopicIndexResult;

public class TopicIndexReq extends BaseReq<TopicIndexResult> {

    /**
     * No argument shapes the URL, so each instance requests the same address.
     */
    public TopicIndexReq(Response.Listener<TopicIndexResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getTopicIndexUrl(),
                TopicIndexResult.class,
                listener,
                errorListener);
    }

}
