/*
 * Builds the request that registers a push token. It appends the token as the last URL path
 * segment and types the reply as BaseResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.BaseResult;

public class RegisterPushReq extends BaseReq<BaseResult> {

    /**
     * The token is concatenated exactly as given, with no encoding.
     */
    public RegisterPushReq(String pushToken, Response.Listener<BaseResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getRegisterPushUrl() + "/" + pushToken,
                BaseResult.class,
                listener,
                errorListener);
    }

}
