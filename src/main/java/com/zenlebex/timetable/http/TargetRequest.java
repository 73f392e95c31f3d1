/*
 * POST request to the URL that the app config gives for a Targets value. It sends the given map as
 * form parameters and passes the raw response body to the listener as a string. It is never
 * cached, runs ahead of normal-priority requests, and makes a single 20-second attempt.
 */
package com.zenlebex.timetable.http;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.model.Targets;

import java.util.Map;

public class TargetRequest extends StringRequest {

	private Map<String, String> mParams;

	public TargetRequest(Targets target, Map<String, String> params, Response.Listener<String> listener, Response.ErrorListener errListener) {
		super(Request.Method.POST, TimeTableApp.appConfig().getUrlForTarget(target), listener, errListener);
		Log.i("TargetRequest", "url=" + TimeTableApp.appConfig().getUrlForTarget(target) + ",params=" + params);
		mParams = params;
		setShouldCache(false);
		// Timeout 20000 ms, 0 retries, backoff multiplier 0: one attempt only.
		setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 0, 0));
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley encodes this map as the form POST body; a null or empty map sends no body.
		return mParams;
	}
	
	@Override
	public Request.Priority getPriority() {
		// 优先处理
		return Request.Priority.IMMEDIATE;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		// Decodes the bytes with the platform default charset and ignores any charset in the
		// response headers, unlike VcodeRequest.
		return Response.success(
                new String(response.data), HttpHeaderParser.parseCacheHeaders(response));
	}

}
