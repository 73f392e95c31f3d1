/*
 * Static accessors over the app's default SharedPreferences; each call looks the preferences up
 * again from the given Context. Writes go through the inherited apply. Last-modified values are
 * kept as strings under the field name plus the suffix "_LastModified".
 */
package com.zenlebex.timetable.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.zenlebex.timetable.model.PreferenceBase;

public class USettings extends PreferenceBase {
	/**
	 * Protected constructor passing nulls to the base class; the class is used through its static
	 * methods.
	 */
	protected USettings() {
		super(null, null);
	}

	public static SharedPreferences.Editor editor(Context c) {
		return settings(c).edit();
	}

	public static boolean getBoolean(Context c, String field) {
		return settings(c).getBoolean(field, false);
	}
	
	public static boolean getBoolean(Context c, String field, boolean def) {
		return settings(c).getBoolean(field, def);
	}
	
	public static int getInt(Context c, String field, int def) {
		return settings(c).getInt(field, def);
	}
	
	public static String getLastModified(Context c, String field) {
		return getString(c, field + "_LastModified");
	}

	/**
	 * Missing keys read as an empty string.
	 */
	public static String getString(Context c, String key) {
		return settings(c).getString(key, "");
	}

	public static String getString(Context c, String key, String def) {
		return settings(c).getString(key, def);
	}
	public static void putInt(Context c, String field, int value) {
		SharedPreferences.Editor e = editor(c);
		e.putInt(field, value);
		apply(e);
	}
	
	public static void putString(Context c, String key, String value) {
		SharedPreferences.Editor e = editor(c);
		e.putString(key, value);
		apply(e);
	}
	
	public static SharedPreferences settings(Context c) {
		return PreferenceManager.getDefaultSharedPreferences(c);
	}
	
	/**
	 * For field "subjects" the value is stored under "subjects_LastModified", the same key
	 * getLastModified reads.
	 */
	public static void updateLastModified(Context c, String field, String value) {
		field += "_LastModified";
		Log.i("updateLastModified", field + "#" + value);
		putString(c, field, value);
	}

}
