/*
 * Builds the request for the home activity data from a fixed URL and types its response as
 * HomeActivityResult.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.HomeActivityResult;

public class HomeActivityReq extends BaseReq<HomeActivityResult> {

    /**
     * No argument shapes the URL, so every instance targets the same address.
     */
    public HomeActivityReq(Response.Listener<HomeActivityResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getActivityUrl(),
                HomeActivityResult.class,
                listener,
                errorListener);
    }

}
