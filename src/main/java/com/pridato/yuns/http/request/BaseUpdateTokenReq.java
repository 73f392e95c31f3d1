/*
 * POST request base for calls whose response carries a new auth token. It parses as BaseReq does
 * and runs at IMMEDIATE priority. On success it stores the X-Auth-Token response header through
 * Login.setAuthToken; BaseReq.getHeaders reads Login.getAuthToken for its cookie.
 */
package com.pridato.yuns.http.request;

import android.text.TextUtils;
import android.util.Log;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.pridato.yuns.http.response.BaseResult;
import com.zenlebex.youjia.model.Login;

import java.util.Map;

public class BaseUpdateTokenReq<T extends BaseResult> extends BaseReq<T> {
    public BaseUpdateTokenReq(String url, Class<T> clazz,  Map<String, String> params,Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url,clazz,params,listener, errorListener);
    }

    @Override
    public Priority getPriority() {
        return Priority.IMMEDIATE;
    }


    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse networkResponse) {
        Response<T> response = super.parseNetworkResponse(networkResponse);
        // The header is only read after a successful parse, so a failed response leaves the stored
        // token unchanged.
        if(response.isSuccess()) {
            String token = networkResponse.headers.get("X-Auth-Token");
            if(TextUtils.isEmpty(token)) {
                VolleyLog.e("No token in updateToken Response ", new Object[0]);
            } else {
                Log.i("AuthToken","Success read authToken");
                Login.setAuthToken(token);
            }

            // When a token is present it is masked as *** in this log line.
            VolleyLog.d("X-Auth-Token after req which update token %s, all headers are:%s ", new Object[]{TextUtils.isEmpty(token) ? token : "***", networkResponse.headers.keySet() + ""});
        }

        return response;
    }
}
