package com.zenlebex.timetable.app;

import android.app.Application;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.squareup.picasso.Picasso;

import zenlebex.G;

/**
 * Application base of the timetable code. It sets up G, the Volley request queue and Picasso,
 * and hands them out statically; the app's own subclass installs the AppConfig that names its
 * screens and server URLs.
 */
public class TimeTableApp extends Application {

    private static RequestQueue sQueue;

    private static Picasso sPicasso;

    private static AppConfig sAppConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        G.init(this);
        sQueue = Volley.newRequestQueue(this);
        sPicasso = Picasso.with(this);
    }

    /** Installs the app's configuration; the app subclass calls this in onCreate. */
    protected static void setAppConfig(AppConfig config) {
        sAppConfig = config;
    }

    public static AppConfig appConfig() {
        return sAppConfig;
    }

    public static RequestQueue queue() {
        return sQueue;
    }

    public static Picasso picasso() {
        return sPicasso;
    }
}
