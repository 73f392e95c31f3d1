/*
 * GET request for the campus endpoint; BaseReq maps the unwrapped data object onto
 * AppCampusResult, with a 20 s timeout and no retries.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.AppCampusResult;

public class AppCampusReq extends BaseReq<AppCampusResult> {
    public AppCampusReq(Response.Listener<AppCampusResult> listener, Response.ErrorListener errorListener) {
        super(Api.getAppCampusUrl(), AppCampusResult.class, listener, errorListener);
    }
}
