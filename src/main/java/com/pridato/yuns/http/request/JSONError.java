/*
 * Wraps a fastjson JSONException as a VolleyError so JSON failures can take Volley's error path.
 */
package com.pridato.yuns.http.request;

import com.alibaba.fastjson.JSONException;
import com.android.volley.VolleyError;

public class JSONError extends VolleyError {

    public JSONError(JSONException e) {
        super(e);
    }

}
