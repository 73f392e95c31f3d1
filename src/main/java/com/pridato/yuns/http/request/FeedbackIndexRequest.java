/*
 * GET request for one feedback entry, with the id appended as a path segment (id 42 gives
 * base/42); BaseReq maps the unwrapped data onto FeedbackIndexResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.FeedbackIndexResult;

public class FeedbackIndexRequest extends BaseReq<FeedbackIndexResult> {
    public FeedbackIndexRequest(long id,Response.Listener<FeedbackIndexResult> listener, Response.ErrorListener errorListener) {
        super(Api.getFeedbackIndexUrl()+"/"+id,FeedbackIndexResult.class, listener, errorListener);
    }
}
