/*
 * Builds the paged request for further replies to one thread. It appends the thread id and then
 * the page to the URL, and types the reply as TopicMoreReplyResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.TopicMoreReplyResult;

public class TopicMoreReplyReq extends BaseReq<TopicMoreReplyResult> {

    /**
     * Order matters here: the thread id comes before the page, so threadId 5 and page 2 give /5/2.
     */
    public TopicMoreReplyReq(int threadId, int page, Response.Listener<TopicMoreReplyResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getTopicMoreReplyUrl() + "/" + threadId + "/" + page,
                TopicMoreReplyResult.class,
                listener,
                errorListener);
    }

}
