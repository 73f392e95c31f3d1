/*
 * GET request for the EAS list endpoint; BaseReq unwraps data and maps it onto EasListResult, with
 * a 20 s timeout and no retries.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.EasListResult;

public class EasListReq extends BaseReq<EasListResult> {
    public EasListReq(Response.Listener<EasListResult> listener, Response.ErrorListener errorListener) {
        super(Api.getEasListUrl(), EasListResult.class, listener, errorListener);
    }
}
