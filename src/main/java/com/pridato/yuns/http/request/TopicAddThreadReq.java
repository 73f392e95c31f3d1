/*
 * Builds the request that adds a thread, sending the caller's params map to the thread-add URL.
 * The reply is typed as TopicAddThreadResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.TopicAddThreadResult;

import java.util.Map;

public class TopicAddThreadReq extends BaseReq<TopicAddThreadResult> {

    /**
     * Any values describing the new thread must come in the params map, because the URL takes
     * none.
     */
    public TopicAddThreadReq(Map<String, String> params, Response.Listener<TopicAddThreadResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getTopicThreadAddUrl(),
                TopicAddThreadResult.class,
                params,
                listener,
                errorListener);
    }

}
