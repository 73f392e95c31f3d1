/*
 * GET request to the index URL; BaseReq maps the unwrapped data object onto BannerResult, with a
 * 20 s timeout and no retries.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.BannerResult;

public class BannerReq extends BaseReq<BannerResult> {
    public BannerReq(Response.Listener<BannerResult> listener, Response.ErrorListener errorListener) {
        super(Api.getIndexUrl(), BannerResult.class, listener, errorListener);
    }
}
