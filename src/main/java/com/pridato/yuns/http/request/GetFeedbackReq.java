/*
 * Builds the request for the feedback list from a fixed URL and types its response as
 * GetFeedbackResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.GetFeedbackResult;

public class GetFeedbackReq extends BaseReq<GetFeedbackResult> {

    /**
     * Calls the BaseReq constructor that takes no params map, and both listeners are passed
     * through unchanged.
     */
    public GetFeedbackReq(Response.Listener<GetFeedbackResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getGetFeedbackUrl(),
                GetFeedbackResult.class,
                listener,
                errorListener);
    }

}
