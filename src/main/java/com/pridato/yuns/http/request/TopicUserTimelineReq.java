/*
 * Builds the request for a user timeline. It sends the caller's params map to the URL from
 * Api.getTopicUserRecommendUrl and types the reply as TopicUserTimelineResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.TopicUserTimelineResult;

import java.util.Map;

public class TopicUserTimelineReq extends BaseReq<TopicUserTimelineResult> {

    /**
     * The URL getter is the user-recommend one, not a timeline-named getter, and the params map is
     * passed unchanged.
     */
    public TopicUserTimelineReq(Map<String, String> params, Response.Listener<TopicUserTimelineResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getTopicUserRecommendUrl(),
                TopicUserTimelineResult.class,
                params,
                listener,
                errorListener);
    }

}
