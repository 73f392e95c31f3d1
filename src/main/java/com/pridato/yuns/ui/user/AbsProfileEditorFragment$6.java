package com.pridato.yuns.ui.user;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pridato.yuns.app.YunsApp;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

class AbsProfileEditorFragment$6 extends JsonObjectRequest {
    final AbsProfileEditorFragment fragment;

    AbsProfileEditorFragment$6(AbsProfileEditorFragment baseProfileEditorFragment, int i, String str, JSONObject jSONObject, Response.Listener listener, Response.ErrorListener errorListener) {
        super(i, str, jSONObject, listener, errorListener);
        this.fragment = baseProfileEditorFragment;
    }

    /**
     * Built on each call, so the auth values come from the fragment's mLogin as it stands when
     * Volley sends the request.
     */
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap();
        if (headers == null || headers.isEmpty()) {
            headers = new HashMap();
        }
        headers.put("User-Agent", YunsApp.getUserAgent());
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("Accept", "application/json;charset=UTF-8");
        // Both auth headers read mLogin, so it must be set before this request is queued.
        headers.put("Authorization", this.fragment.mLogin.getX_key());
        headers.put("x-auth-token", this.fragment.mLogin.getX_token());
        Log.i("BaseReq", "Add request header " + headers.keySet());
        return headers;
    }
}
