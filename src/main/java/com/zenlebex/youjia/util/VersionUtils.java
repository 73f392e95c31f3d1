package com.zenlebex.youjia.util;

import android.os.Build;

/**
 * Which flavour of the shared code this is, and which Android version it runs on.
 */
public class VersionUtils {

    /**
     * The shared timetable code is built into two apps, Yuns and Youjia. This build is Yuns (the
     * application class is com.pridato.yuns.app.YunsApp).
     */
    public static final boolean IS_YUNS = true;

    public static boolean hasHoneycomb() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    public static boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }
}
