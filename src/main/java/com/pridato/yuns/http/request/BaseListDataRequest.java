/*
 * Request base for endpoints whose result type mirrors the whole response object. It reuses
 * BaseReq's GET construction, headers and listener delivery, and replaces only the parsing. The
 * body is decoded with the header charset and checked for an ok flag. A failure becomes a
 * FaildError; a success is mapped directly onto the result class without unwrapping a data field.
 */
package com.pridato.yuns.http.request;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.HttpHeaderParser;
import com.pridato.yuns.http.response.BaseResult;
import com.zenlebex.youjia.error.FaildError;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.util.DumpUtils;

import java.io.UnsupportedEncodingException;

public class BaseListDataRequest<T extends BaseResult> extends BaseReq<T> {
    public BaseListDataRequest(String url, Class<T> clazz, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(url, clazz, listener, errorListener);
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            VolleyLog.d("End Req method:%d url: %s, responseBody:%s", new Object[]{this.getMethod(), this.getUrl(), jsonString});
            VolleyLog.v("Response headers %s ", new Object[]{response.headers + ""});
            JSONObject object = JSON.parseObject(jsonString);
            // A missing ok key reads as false, so such a body is handled as a failure with a null
            // code and message.
            boolean ok = object.getBooleanValue("ok");
            if(!ok) {
                String code = object.getString("code");
                String message = object.getString("message");
                if("USER_NOT_LOGIN".equals(code)) {
                    // An unauthenticated error code also flags the login state for relogin before
                    // the error is returned.
                    Login.needRelogin();
                }

                Log.e("BaseReq", "Failed to " + DumpUtils.dumpVolleyMethod(this.getMethod()) + " " + this.getUrl() + " error:code=" + code + ",message=" + message);
                FaildError error = new FaildError(message, code);
                return Response.error(error);
            } else {
                T result = JSONObject.toJavaObject(object, this.mClazz);
                return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
            }
        } catch (UnsupportedEncodingException encodingException) {
            encodingException.printStackTrace();
            return Response.error(new ParseError(encodingException));
        } catch (JSONException jsonException) {
            Log.e("BaseReq", "Failed to req " + this.getUrl() + jsonException);
            // Malformed JSON is reported as a JSONError, kept apart from the ParseError used for
            // an unknown charset.
            JSONError error = new JSONError(jsonException);
            return Response.error(error);
        }
    }
}
