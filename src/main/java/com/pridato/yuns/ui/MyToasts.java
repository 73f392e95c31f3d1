package com.pridato.yuns.ui;

import android.text.TextUtils;

import com.android.volley.NetworkError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.pridato.yuns.http.request.JSONError;
import com.zenlebex.youjia.error.FaildError;

import zenlebex.ui.Toasts;

/**
 * Shows a failed request to the user: the server's own message when it answered ok=false
 * (FaildError), otherwise what went wrong on the way.
 */
public class MyToasts {

    public static void showVolleyError(VolleyError error) {
        showVolleyError(error, null);
    }

    /**
     * @param message shown instead of the generic network message when the error is not a
     *                message from the server; may be null
     */
    public static void showVolleyError(VolleyError error, String message) {
        if (error instanceof FaildError && !TextUtils.isEmpty(((FaildError) error).error)) {
            Toasts.showFailure(((FaildError) error).error);
        } else if (!TextUtils.isEmpty(message)) {
            Toasts.showFailure(message);
        } else {
            Toasts.showFailure(networkMessage(error));
        }
    }

    private static String networkMessage(VolleyError error) {
        if (error instanceof TimeoutError) {
            return "网络连接超时，请检查网络并重试";
        } else if (error instanceof NetworkError) {
            return "网络连接失败，请检查网络并重试";
        } else if (error instanceof ServerError) {
            return "服务器出错了，请稍后重试";
        } else if (error instanceof ParseError || error instanceof JSONError) {
            return "数据解析出错，请稍后重试";
        }
        return "网络错误，请检查网络并重试";
    }
}
