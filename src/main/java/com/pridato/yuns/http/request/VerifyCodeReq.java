/*
 * Builds the verification-code request for a phone number. Unlike its sibling requests, it sets
 * the HTTP method and the queue priority itself.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.VerifyCodeResult;

public class VerifyCodeReq extends BaseReq<VerifyCodeResult> {

    /**
     * Uses the seven-argument BaseReq constructor with Method.POST and the phone number as the
     * last path segment. The two null arguments fill the slots between the result class and the
     * listeners.
     */
    public VerifyCodeReq(String phone, Response.Listener<VerifyCodeResult> listener, Response.ErrorListener errorListener) {
        super(
                Method.POST,
                Api.getVerifyCodeUrl() + "/" + phone,
                VerifyCodeResult.class,
                null,
                null,
                listener,
                errorListener);
    }

    /**
     * Volley's queue serves IMMEDIATE requests ahead of lower priorities, so a waiting code
     * request is dispatched before queued normal ones.
     */
    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }

}
