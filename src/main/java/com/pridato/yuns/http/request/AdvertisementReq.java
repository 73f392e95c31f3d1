/*
 * GET request for the advertisement endpoint; BaseReq unwraps the response's data object and maps
 * it onto AdvertisementResult, with a 20 s timeout and no retries.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.AdvertisementResult;

public class AdvertisementReq extends BaseReq<AdvertisementResult> {
    public AdvertisementReq(Response.Listener<AdvertisementResult> listener, Response.ErrorListener errorListener) {
        super(Api.getAdvertisementUrl(), AdvertisementResult.class, listener, errorListener);
    }
}
