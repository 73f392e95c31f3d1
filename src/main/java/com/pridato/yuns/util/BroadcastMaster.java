/*
 * Static helpers that send broadcasts by action string, one after login and one asking for a
 * widget refresh.
 */
package com.pridato.yuns.util;

import android.content.Context;
import android.content.Intent;

public class BroadcastMaster {

    public static void notifyLoginIn(Context context) {
        context.sendBroadcast(new Intent("com.zenlebex.youjia.action.LOGIN_IN"));
    }



    public static final void notifySubjectWidgetUpdate(Context context) {
        Intent intent = new Intent("com.zenlebex.youjia.subject.action.APPWIDGET_UPDATE");
        // Limits delivery to receivers in this app's own package; the login broadcast sets no
        // package.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

}
