/*
 * GET request for the menu endpoint; BaseListDataRequest maps the whole top-level response object,
 * not a data field, onto AppMenuResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.AppMenuResult;

public class AppMenuReq extends BaseListDataRequest<AppMenuResult> {
    public AppMenuReq(Response.Listener<AppMenuResult> listener, Response.ErrorListener errorListener) {
        super(Api.getAppMenuUrl(), AppMenuResult.class, listener, errorListener);
    }
}
