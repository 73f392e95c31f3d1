package com.zenlebex.youjia.util;

import android.util.Log;

/**
 * Log for the web app screens, under the tag "Youjia".
 */
public class YoujiaLog {

    private static final String TAG = "Youjia";

    /** Whether info lines are logged (the log level of the tag, INFO unless set otherwise). */
    public static final boolean INFO = Log.isLoggable(TAG, Log.INFO);

    public static void i(String msg) {
        Log.i(TAG, msg);
    }
}
