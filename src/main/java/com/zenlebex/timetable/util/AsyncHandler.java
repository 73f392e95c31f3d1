package com.zenlebex.timetable.util;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * Runs work (database writes, delayed broadcasts) one job at a time on a background thread.
 */
public class AsyncHandler {

    private static final HandlerThread sThread = new HandlerThread("AsyncHandler");

    private static final Handler sHandler;

    static {
        sThread.start();
        sHandler = new Handler(sThread.getLooper());
    }

    public static void post(Runnable r) {
        sHandler.post(r);
    }

    public static void postDelayed(Runnable r, long delayMillis) {
        sHandler.postDelayed(r, delayMillis);
    }
}
