/*
 * Builds the request for the me-info data, putting the uid and the token into the URL path.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.MeInfoResult;

public class MeInfoReq extends BaseReq<MeInfoResult> {

    /**
     * Example: uid 12 and token ab3 give the me-info URL followed by /12/ab3. A null argument is
     * concatenated as the text null.
     */
    public MeInfoReq(CharSequence uid, CharSequence token, Response.Listener<MeInfoResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getMeInfoUrl() + "/" + uid + "/" + token,
                MeInfoResult.class,
                listener,
                errorListener);
    }

}
