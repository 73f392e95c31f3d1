package com.zenlebex.timetable.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.Nullable;

import com.zenlebex.timetable.util.DbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The reminders scheduled with the AlarmManager, in "alarms.db": one row per reminder, with its
 * type and the notification it shows. Alarms sets and cancels them; AlarmIntentService fills the
 * table.
 */
public class AlarmDatabaseHelper extends SQLiteOpenHelper {

    public static final int TYPE_CLASS = 1;
    public static final int TYPE_EXAM = 2;

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "alarms.db";
    private static final String ALARM_TABLE_NAME = "alarms";

    public AlarmDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // type is TYPE_CLASS or TYPE_EXAM.
        db.execSQL("CREATE TABLE " + ALARM_TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY,"
                + "type INTEGER,"
                + "title TEXT,"
                + "content TEXT"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only one so far.
    }

    /**
     * Stores a reminder and returns its row id, or -1.
     */
    public long insert(int type, String title, String content) {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("title", title);
        values.put("content", content);
        return getWritableDatabase().insert(ALARM_TABLE_NAME, null, values);
    }

    /**
     * A stored reminder, or null when it is gone.
     */
    @Nullable
    public Alarm get(long id) {
        Cursor cursor = getReadableDatabase().query(ALARM_TABLE_NAME, null, "_id = ?",
                new String[]{String.valueOf(id)}, null, null, null);
        try {
            if (cursor.moveToFirst()) {
                Alarm alarm = new Alarm();
                alarm.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                alarm.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                alarm.content = cursor.getString(cursor.getColumnIndexOrThrow("content"));
                return alarm;
            }
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The row ids of every stored reminder, of one type, or of all types when type is 0.
     */
    public List<Long> getIds(int type) {
        List<Long> ids = new ArrayList<>();
        Cursor cursor = type == 0
                        ? getReadableDatabase().query(ALARM_TABLE_NAME, new String[]{"_id"}, null, null, null, null, null)
                        : getReadableDatabase().query(ALARM_TABLE_NAME, new String[]{"_id"}, "type = ?",
                                new String[]{String.valueOf(type)}, null, null, null);
        try {
            while (cursor.moveToNext()) {
                ids.add(cursor.getLong(0));
            }
        } finally {
            cursor.close();
        }
        return ids;
    }

    public void delete(long id) {
        getWritableDatabase().delete(ALARM_TABLE_NAME, "_id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Deletes every reminder row (this closes the database).
     */
    public boolean clear() {
        return DbUtils.clear(getWritableDatabase(), ALARM_TABLE_NAME);
    }

    public static class Alarm {
        public int type;
        public String title;
        public String content;
    }
}
