/*
 * Turns a Base64 string into a Bitmap; any exception while decoding is printed and swallowed, so
 * the caller gets null instead.
 */
package com.zenlebex.timetable.util;

import android.graphics.Bitmap;
import android.util.Base64;

import com.blueware.agent.android.instrumentation.BitmapFactoryInstrumentation;

public class BitmapUtils {
	public static Bitmap getBitmap(String base64) {
		Bitmap bitmap = null;
		try {
			byte[] bitmapArray = Base64.decode(base64, Base64.NO_WRAP);
			bitmap = BitmapFactoryInstrumentation.decodeByteArray(bitmapArray, 0, bitmapArray.length);
		} catch(Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
