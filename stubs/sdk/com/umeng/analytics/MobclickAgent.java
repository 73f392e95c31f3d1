/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves. Nothing is
 * sent anywhere; the sign-in and sign-off only go to the log.
 */
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    public static void onProfileSignIn(String id) {
        Log.i("MobclickAgent", "profile sign-in " + id);
    }

    public static void onProfileSignOff() {
        Log.i("MobclickAgent", "profile sign-off");
    }
}
