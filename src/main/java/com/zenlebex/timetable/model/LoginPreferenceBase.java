package com.zenlebex.timetable.model;

import android.content.Context;

/**
 * The preference file of the signed-in user, "youjia-login".
 */
public class LoginPreferenceBase extends PreferenceBase {

    public static final String PREF_NAME = "youjia-login";

    public LoginPreferenceBase(Context context) {
        super(context, PREF_NAME);
    }

    /**
     * Writes one value to the login preferences without an instance (Login.needRelogin).
     */
    public static void putString(Context context, String key, String value) {
        apply(context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit().putString(key, value));
    }
}
