/*
 * Builds the request that submits feedback. It passes the caller's params map to the send-feedback
 * URL and types the reply as SendFeedBackResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.SendFeedBackResult;

import java.util.Map;

public class SendFeedbackReq extends BaseReq<SendFeedBackResult> {

    /**
     * The params map is the only request-specific input, because the URL has no path arguments.
     */
    public SendFeedbackReq(Map<String, String> params, Response.Listener<SendFeedBackResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getSendFeedbackUrl(),
                SendFeedBackResult.class,
                params,
                listener,
                errorListener);
    }

}
