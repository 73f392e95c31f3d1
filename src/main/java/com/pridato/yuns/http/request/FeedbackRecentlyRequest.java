/*
 * GET request for recent feedback with start_time and page_size in the query, so 1000 and 20 give
 * ?start_time=1000&page_size=20; BaseReq maps the unwrapped data onto FeedbackRecentlyResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.FeedbackRecentlyResult;

public class FeedbackRecentlyRequest extends BaseReq<FeedbackRecentlyResult> {
    public FeedbackRecentlyRequest(long start_time,int page_size,Response.Listener<FeedbackRecentlyResult> listener, Response.ErrorListener errorListener) {
        super(Api.getFeedbackRecentlyUrl()+"?start_time="+start_time+"&page_size="+page_size, FeedbackRecentlyResult.class, listener, errorListener);
    }
}
