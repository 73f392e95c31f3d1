/*
 * Closes the soft keyboard for an activity by passing its decor view's window token to the input
 * method manager, with no extra flags.
 */
package com.zenlebex.timetable.util;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class ServiceUtils {
	public static void hideSoftInput(Activity a) {
		InputMethodManager imm = (InputMethodManager) a.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(a.getWindow().getDecorView().getApplicationWindowToken(), 0);
	}

}
