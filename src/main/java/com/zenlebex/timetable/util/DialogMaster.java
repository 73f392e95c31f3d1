package com.zenlebex.timetable.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * Dialog helpers. The progress dialog is a single static one: showProgressDialog replaces the one
 * on screen, and dismissDialog closes it.
 */
public class DialogMaster {

    private static ProgressDialog sProgressDialog;

    public static AlertDialog.Builder builder(Context context) {
        return new AlertDialog.Builder(context);
    }

    /** A builder for warnings (light alert theme of the device). */
    public static AlertDialog.Builder alertBuilder(Context context) {
        return new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
    }

    public static void showProgressDialog(Context context, String message) {
        dismissDialog();
        sProgressDialog = new ProgressDialog(context);
        sProgressDialog.setMessage(message);
        sProgressDialog.setIndeterminate(true);
        sProgressDialog.setCancelable(false);
        sProgressDialog.show();
    }

    public static void dismissDialog() {
        if (sProgressDialog != null) {
            if (sProgressDialog.isShowing()) {
                sProgressDialog.dismiss();
            }
            sProgressDialog = null;
        }
    }
}
