/*
 * Builds the topic share request, sending the caller's params map to the share URL. The reply,
 * TopicShareResult, carries a score.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.TopicShareResult;

import java.util.Map;

public class TopicShareReq extends BaseReq<TopicShareResult> {

    /**
     * The URL is fixed, so everything that identifies the shared item comes through the params
     * map.
     */
    public TopicShareReq(Map<String, String> params, Response.Listener<TopicShareResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getTopicShareUrl(),
                TopicShareResult.class,
                params,
                listener,
                errorListener);
    }

}
