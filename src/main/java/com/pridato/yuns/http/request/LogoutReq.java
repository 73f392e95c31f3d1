/*
 * Builds the logout request from a fixed URL. Its reply needs only the shared ok, code and message
 * fields, so it is typed as plain BaseResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.BaseResult;

public class LogoutReq extends BaseReq<BaseResult> {

    public LogoutReq(Response.Listener<BaseResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getLogoutUrl(),
                BaseResult.class,
                listener,
                errorListener);
    }

}
