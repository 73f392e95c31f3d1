/*
 * Builds the login request. The caller's params map goes to the login URL, and the reply is typed
 * as LoginResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.LoginResult;

import java.util.Map;

public class LoginReq extends BaseUpdateTokenReq<LoginResult> {

    /**
     * Extends BaseUpdateTokenReq rather than BaseReq, as RegReq also does, and passes the params
     * map as given.
     */
    public LoginReq(Map<String, String> params, Response.Listener<LoginResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getLoginUrl(),
                LoginResult.class,
                params,
                listener,
                errorListener);
    }

}
