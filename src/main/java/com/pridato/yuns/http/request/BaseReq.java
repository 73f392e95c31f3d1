/*
 * Base Volley request for the app's JSON API, shared by the typed request classes. The
 * constructors pick either GET (20 s timeout, no retries) or POST with form parameters. On each
 * send, getHeaders adds the user agent and the stored auth token as a cookie. parseNetworkResponse
 * checks the ok flag, unwraps data and maps it with fastjson onto the result class, which
 * deliverResponse hands to the listener. Caching is turned off for every request.
 */
package com.pridato.yuns.http.request;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.response.BaseResult;
import com.zenlebex.youjia.error.FaildError;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.util.DumpUtils;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseReq<T extends BaseResult>  extends Request<T> {
    private final Response.Listener<T> mListener;
    /**
     * Target class for fastjson mapping; subclasses also use it when they override parsing.
     */
    protected final Class<T> mClazz;
    private final Map<String, String> mParams;
    /**
     * Replaced on each getHeaders call, so any headers passed to the constructor are not the ones
     * sent.
     */
    private Map<String, String> mHeaders;
    public BaseReq(int method, String url, Class<T> clazz, Map<String, String> params, Map<String, String> headers, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        VolleyLog.d("Begin Req method:%d url: %s, requestParams:%s", new Object[]{Integer.valueOf(method), url, (params == null ? null : params.keySet()) + ""});
        // Only parameter names are logged, values may hold credentials
        Log.i("Begin444",method + "," + url+","+(params == null ? null : params.keySet()));
        this.mListener = listener;
        this.mParams = params;
        this.mHeaders = headers;
        this.mClazz = clazz;
        this.setShouldCache(false);
    }

    public BaseReq(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        this(Method.GET, url, clazz, null, null, listener, errorListener);
        // DefaultRetryPolicy(20000, 0, 0f) means a 20000 ms socket timeout, zero retries and no
        // backoff, so a slow GET fails after a single attempt.
        setRetryPolicy(new DefaultRetryPolicy(20000, 0, 0f));
    }

    public BaseReq(String url, Class<T> clazz, Map<String, String> params, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        // POST sets no retry policy here, so Volley's default policy applies.
        this(Method.POST, url, clazz, params, null, listener, errorListener);
    }

    @Override
    protected void deliverResponse(T response) {
        this.mListener.onResponse(response);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // Volley's base Request returns an empty unmodifiable map, so an empty result is swapped
        // for a HashMap before anything is put into it.
        mHeaders = super.getHeaders();
        if(mHeaders == null || mHeaders.isEmpty()) {
            mHeaders = new HashMap<String, String>();
        }
        mHeaders.put("User-Agent", YunsApp.getUserAgent());

        String authToken = Login.getAuthToken();
        Log.i("authToken",":"+(TextUtils.isEmpty(authToken) ? authToken : "***"));
        if(!TextUtils.isEmpty(authToken)) {
            // For a token abc this gives the cookie token=abc;path=/.
            String cookie = String.format("%s=%s;path=/", new Object[]{"token", authToken});
            Log.i("BaseReq", "Add request header Cookie");
            mHeaders.put("Cookie", cookie);
        }
        Log.i("BaseReq", "Add request header " + mHeaders.keySet());
        return mHeaders;
    }
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        return this.mParams;
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String body = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            VolleyLog.d("End Req method:%d url: %s, responseBody:%s", new Object[]{this.getMethod(), this.getUrl(), body});
            VolleyLog.v("Response headers %s ", new Object[]{response.headers + ""});
            JSONObject json = JSON.parseObject(body);
            // A missing ok key reads as false, so it is handled as a failure with a null code and
            // message.
            boolean ok = json.getBooleanValue("ok");
            if(!ok) {
                String code = json.getString("code");
                String message = json.getString("message");
                if("USER_NOT_LOGIN".equals(code)) {
                }

                Log.e("BaseReq", "Failed to " + DumpUtils.dumpVolleyMethod(this.getMethod()) + " " + this.getUrl() + " error:code=" + code + ",message=" + message);
                FaildError result = new FaildError (message,code);
                return Response.error(result);
            }

            // Unwrap "data"; a non-object value is passed on as the message
            JSONObject data;
            // Example: {"ok":true,"data":{"id":1}} maps {"id":1,"ok":true}. If getJSONObject
            // throws ClassCastException for a data value of 5, the mapped object is
            // {"ok":true,"message":"5"}. Without data, the top-level object, whose ok is already
            // true, is mapped.
            if(json.get("data") != null) {
                try {
                    data = json.getJSONObject("data");
                    // ok is copied into the data object so the result class still reports success.
                    data.put("ok", Boolean.valueOf(true));
                } catch (ClassCastException castException) {
                    String dataText = json.getString("data");
                    data = new JSONObject();
                    data.put("ok", Boolean.valueOf(true));
                    data.put("message", dataText);
                }
            } else {
                data = json;
            }

            T result = JSONObject.toJavaObject(data, this.mClazz);
            return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
        } catch (JSONException jsonException) {
            // JSONException becomes a JSONError; any other exception, including an unsupported
            // charset, becomes a ParseError.
            Log.e("BaseReq", "Failed to req " + this.getUrl() + jsonException);
            JSONError error = new JSONError(jsonException);
            return Response.error(error);
        } catch (Exception e) {
            e.printStackTrace();
            return Response.error(new ParseError(e));
        }
    }
}
