package com.zenlebex.youjia.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import zenlebex.ui.Toasts;

/**
 * Helpers that start other apps.
 */
public class ActivityUtils {

    /** Opens this app's page in an app store, so the user can rate it. */
    public static void goMark(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toasts.showFailure(context, "没有应用商店");
        }
    }
}
