/*
 * Builds the request that adds a comment, sending the caller's params map to the topic reply URL.
 * The reply is typed as TopicAddCommentResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.TopicAddCommentResult;

import java.util.Map;

public class TopicAddCommentReq extends BaseReq<TopicAddCommentResult> {

    /**
     * The params map carries all of the comment data, since the URL itself is fixed.
     */
    public TopicAddCommentReq(Map<String, String> params, Response.Listener<TopicAddCommentResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getTopicReplyUrl(),
                TopicAddCommentResult.class,
                params,
                listener,
                errorListener);
    }

}
