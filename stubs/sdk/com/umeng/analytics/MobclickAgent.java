/*
 * Stand-in for the Umeng analytics SDK (com.umeng.analytics), which no registry serves. Nothing is
 * sent anywhere; it keeps the signed-in account and logs the sign-in and sign-off.
 */
package com.umeng.analytics;

import android.util.Log;

public class MobclickAgent {

    private static String sProfileId;

    public static void onProfileSignIn(String id) {
        sProfileId = id;
        Log.i("MobclickAgent", "profile sign-in " + id);
    }

    public static void onProfileSignOff() {
        Log.i("MobclickAgent", "profile sign-off " + sProfileId);
        sProfileId = null;
    }
}
