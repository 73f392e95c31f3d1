package com.zenlebex.timetable.model;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes one SharedPreferences file, named by prefName. Every put is applied at once.
 * A subclass made without context or name (USettings) uses only its own static methods.
 */
public class PreferenceBase {

    protected Context mContext;
    private final String mPrefName;

    public PreferenceBase(Context ctx, String prefName) {
        // The application context is kept, so a long-lived instance does not hold an Activity.
        mContext = ctx == null ? null : ctx.getApplicationContext();
        mPrefName = prefName;
    }

    public static void apply(SharedPreferences.Editor editor) {
        editor.apply();
    }

    public SharedPreferences settings() {
        return mContext.getSharedPreferences(mPrefName, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor editor() {
        return settings().edit();
    }

    public int getInt(String key, int defValue) {
        return settings().getInt(key, defValue);
    }

    public String getString(String key, String defValue) {
        return settings().getString(key, defValue);
    }

    public void putInt(String key, int value) {
        apply(editor().putInt(key, value));
    }

    public void putLong(String key, long value) {
        apply(editor().putLong(key, value));
    }

    public void putString(String key, String value) {
        apply(editor().putString(key, value));
    }
}
