package com.zenlebex.timetable.util;

import android.util.Log;

/**
 * Log for the timetable code, under the tag "Youjia".
 */
public class YoujiaLog {

    private static final String TAG = "Youjia";

    /** Whether debug lines are wanted (the log level of the tag; off unless set with setprop). */
    public static final boolean DEBUG = Log.isLoggable(TAG, Log.DEBUG);

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }
}
