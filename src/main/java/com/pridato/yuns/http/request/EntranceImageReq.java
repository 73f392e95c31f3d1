/*
 * GET request for the entrance image endpoint; BaseReq maps the unwrapped data onto
 * EntranceImageResult, with a 20 s timeout and no retries.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.EntranceImageResult;

public class EntranceImageReq extends BaseReq<EntranceImageResult> {
    public EntranceImageReq(Response.Listener<EntranceImageResult> listener, Response.ErrorListener errorListener) {
        super(Api.getEntranceImageUrl(), EntranceImageResult.class, listener, errorListener);
    }
}
