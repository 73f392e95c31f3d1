/*
 * GET request for a user's EAS code, with the username appended to the base URL after a slash;
 * BaseReq maps the unwrapped data onto EasValidCodeReqResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.EasValidCodeReqResult;

public class EasVCodeRequest extends BaseReq<EasValidCodeReqResult> {

    public EasVCodeRequest(String username,Response.Listener<EasValidCodeReqResult> listener, Response.ErrorListener errorListener) {
        super(Api.getEasVolidCodeUrl()+"/"+username, EasValidCodeReqResult.class,listener, errorListener);

    }
}
