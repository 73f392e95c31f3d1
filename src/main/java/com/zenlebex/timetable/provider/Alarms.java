package com.zenlebex.timetable.provider;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.zenlebex.timetable.service.AlarmIntentService;

/**
 * Sets and cancels the reminders of AlarmDatabaseHelper with the AlarmManager. Each reminder
 * fires AlarmIntentService with its row id (the request code of its PendingIntent); request code
 * 0 is the daily refresh of all reminders.
 */
public class Alarms {

    private static final int REFRESH_REQUEST_CODE = 0;

    private static int immutableFlag() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0;
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent notifyIntent(Context context, long id) {
        return PendingIntent.getService(context, (int) id, AlarmIntentService.notifyIntent(context, id),
                PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
    }

    /**
     * Stores a reminder and sets it to go off at time (epoch milliseconds).
     */
    public static void add(Context context, int type, long time, String title, String content) {
        AlarmDatabaseHelper helper = new AlarmDatabaseHelper(context);
        long id;
        try {
            id = helper.insert(type, title, content);
        } finally {
            helper.close();
        }
        if (id > 0) {
            alarmManager(context).set(AlarmManager.RTC_WAKEUP, time, notifyIntent(context, id));
        }
    }

    /**
     * Cancels the reminders of one type (AlarmDatabaseHelper.TYPE_*) and deletes their rows.
     */
    public static void deleteByType(Context context, int type) {
        AlarmDatabaseHelper helper = new AlarmDatabaseHelper(context);
        AlarmManager alarmManager = alarmManager(context);
        try {
            for (Long id : helper.getIds(type)) {
                alarmManager.cancel(notifyIntent(context, id));
                helper.delete(id);
            }
        } finally {
            helper.close();
        }
    }

    /**
     * Cancels every reminder and the daily refresh, and deletes all reminder rows.
     */
    public static void deleteAll(Context context) {
        deleteByType(context, 0);
        alarmManager(context).cancel(refreshIntent(context));
    }

    private static PendingIntent refreshIntent(Context context) {
        return PendingIntent.getService(context, REFRESH_REQUEST_CODE, AlarmIntentService.refreshIntent(context),
                PendingIntent.FLAG_UPDATE_CURRENT | immutableFlag());
    }

    /**
     * Sets the one refresh of all reminders at time (epoch milliseconds), replacing the last one.
     */
    public static void setRefresh(Context context, long time) {
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, time, refreshIntent(context));
    }
}
