/*
 * Builds the request for one thread and its replies. It puts the thread id in the URL path and
 * types the reply as TopicThreadResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.TopicThreadResult;

public class TopicThreadReq extends BaseReq<TopicThreadResult> {

    /**
     * Example: threadId 12 gives the thread URL plus /12.
     */
    public TopicThreadReq(int threadId, Response.Listener<TopicThreadResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getTopicThreadUrl() + "/" + threadId,
                TopicThreadResult.class,
                listener,
                errorListener);
    }

}
