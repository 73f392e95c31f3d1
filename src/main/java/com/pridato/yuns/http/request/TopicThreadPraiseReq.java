/*
 * Builds the praise request for one thread of a topic. It appends the topic id and then the thread
 * id to the URL, and types the reply as TopicThreadPraiseResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.TopicThreadPraiseResult;

public class TopicThreadPraiseReq extends BaseReq<TopicThreadPraiseResult> {

    /**
     * Both ids are path segments, so topicId 4 and threadId 9 give /4/9. No params map is passed.
     */
    public TopicThreadPraiseReq(int topicId, int threadId, Response.Listener<TopicThreadPraiseResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getTopicThreadPraiseUrl() + "/" + topicId + "/" + threadId,
                TopicThreadPraiseResult.class,
                listener,
                errorListener);
    }

}
