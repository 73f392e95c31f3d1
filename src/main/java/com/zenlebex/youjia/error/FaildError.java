package com.zenlebex.youjia.error;

import com.android.volley.VolleyError;

/**
 * The server answered, but with ok=false: error is the message to show to the user. The
 * server's error code (e.g. USER_NOT_LOGIN) is handled by the request that got it.
 */
public class FaildError extends VolleyError {

    public final String error;

    public FaildError(String error, String code) {
        super(error);
        this.error = error;
    }
}
