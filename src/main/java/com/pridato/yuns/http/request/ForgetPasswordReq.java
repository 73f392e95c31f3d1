/*
 * POST request sending the given form parameters to the forget-password URL; through
 * BaseUpdateTokenReq it runs at IMMEDIATE priority and stores any X-Auth-Token header from a
 * successful response.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.ForgetPasswordResult;

import java.util.Map;

public class ForgetPasswordReq extends BaseUpdateTokenReq<ForgetPasswordResult> {
    public ForgetPasswordReq(Map<String, String> params, Response.Listener<ForgetPasswordResult> listener, Response.ErrorListener errorListener) {
        super(Api.getForgetPasswordUrl(), ForgetPasswordResult.class, params, listener, errorListener);
    }
}
