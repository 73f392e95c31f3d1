/*
 * Raw POST request to the EAS data URL that hands the response body to the listener as a string.
 * Form parameters come from the constructor through getParams, and the stored auth token is added
 * as a token cookie when present. It runs at IMMEDIATE priority with a 20 s timeout and no
 * retries, and caching is off.
 */
package com.pridato.yuns.http.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.pridato.yuns.app.Api;
import com.zenlebex.youjia.model.Login;

import java.util.HashMap;
import java.util.Map;

public class EasDataReq extends StringRequest {
    private Map<String, String> mParams;
    /**
     * Created lazily and kept between getHeaders calls; it only ever holds the cookie.
     */
    private Map<String, String> mHeaders;
    public EasDataReq(Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        super(Request.Method.POST, Api.getEasDataUrl(), listener, errorListener);
        // Only parameter names are logged, values may hold credentials
        Log.i("EasDataReq","url=" +Api.getEasDataUrl() + ",params="+(params == null ? null : params.keySet()));
        this.mParams = params;
        this.setShouldCache(false);
        setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        String authToken = Login.getAuthToken();
        if(!TextUtils.isEmpty(authToken)) {
            if(mHeaders == null) {
                mHeaders = new HashMap<String, String>();
            }
            String cookie = String.format("%s=%s;path=/", new Object[]{"token", authToken});
            Log.i("BaseReq", "Add request header Cookie");
            mHeaders.put("Cookie", cookie);
        }
        // With no token and no earlier map, Volley's own default headers are returned.
        return mHeaders != null ? mHeaders : super.getHeaders();
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return this.mParams;
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;

    }

    @Override
    protected Response<String> parseNetworkResponse(NetworkResponse response) {
        // The body is decoded with the platform default charset and passed on without any ok
        // check, so callers parse and check it themselves.
        return Response.success(new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
    }
}
