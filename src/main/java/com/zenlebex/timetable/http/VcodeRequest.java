/*
 * GET request for a verification code for an account. Volley parses the body into a VcodeReqResult
 * on its worker thread, then delivers it to the listener. Like TargetRequest, it skips the cache,
 * runs at immediate priority, and makes one 20-second attempt.
 */
package com.zenlebex.timetable.http;

import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zenlebex.timetable.app.TimeTableApp;

import java.io.UnsupportedEncodingException;

/**
 * 验证码请求
 */
public class VcodeRequest extends Request<VcodeReqResult> {
	private final Response.Listener<VcodeReqResult> mListener;

	public VcodeRequest(String account, Response.Listener<VcodeReqResult> listener,
			Response.ErrorListener errorListener) {
		// The account is passed to the app config, which builds the full URL.
		super(Request.Method.GET, TimeTableApp.appConfig().getVcodeUrl(account), errorListener);
		mListener = listener;
		setShouldCache(false);
		setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 0));
	}

	@Override
	protected void deliverResponse(VcodeReqResult response) {
		// With a null listener the parsed result is simply dropped.
		if (null != mListener) {
			mListener.onResponse(response);
		}
	}

	@Override
	protected Response<VcodeReqResult> parseNetworkResponse(NetworkResponse response) {
		try {
			// Uses the charset from the Content-Type header, or Volley's default ISO-8859-1 when
			// the header names none.
			String ret = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
			Log.d("Vcode", "vcode result:" + ret);
			// Only an unsupported charset is turned into a ParseError here; the cache headers are
			// parsed even though caching is turned off.
			return Response.success(VcodeReqResult.fromJson(ret),
					HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}
	
	@Override
	public Request.Priority getPriority() {
		// 优先处理
		return Request.Priority.IMMEDIATE;
	}
}
