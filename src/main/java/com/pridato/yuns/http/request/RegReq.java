/*
 * Builds the registration request. It sends the caller's params map to the registration URL and
 * types the reply as RegResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.RegResult;

import java.util.Map;

public class RegReq extends BaseUpdateTokenReq<RegResult> {

    /**
     * Shares the BaseUpdateTokenReq base with LoginReq, the only other subclass of it shown here.
     */
    public RegReq(Map<String, String> params, Response.Listener<RegResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getRegUrl(),
                RegResult.class,
                params,
                listener,
                errorListener);
    }

}
