package com.zenlebex.timetable.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;

import com.zenlebex.timetable.model.Exam;
import com.zenlebex.timetable.model.TopExam;
import com.zenlebex.timetable.util.DbUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Suggested exams (joint exams such as CET) in "topexam.db", with the same columns as the
 * user's exams. One instance serves the whole app (getInstance).
 */
public class TopExamDatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "topexam.db";
    private static final String TOP_EXAM_TABLE_NAME = "top_exams";

    private static TopExamDatabaseHelper sInstance;

    private TopExamDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized TopExamDatabaseHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TopExamDatabaseHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TOP_EXAM_TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY,"
                + "name TEXT,"
                + "location TEXT,"
                + "date TEXT,"
                + "startTime TEXT,"
                + "endTime TEXT,"
                + "type INTEGER default 0,"
                + "state INTEGER default 0,"
                + "remarks TEXT,"
                + "week INTEGER default 0,"
                + "weekday INTEGER default -1"
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only one so far.
    }

    /**
     * Every suggested exam, none of them added yet; the list can be changed and sorted.
     */
    @NonNull
    public List<TopExam> getTopExams() {
        List<TopExam> topExams = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(TOP_EXAM_TABLE_NAME, null, null, null, null, null, "date, _id");
        try {
            while (cursor.moveToNext()) {
                topExams.add(new TopExam(cursor));
            }
        } finally {
            cursor.close();
        }
        return topExams;
    }

    /**
     * Puts these exams in place of the stored suggestions, in one transaction. The table has no
     * id or source column.
     */
    public void replaceTopExams(List<Exam> exams) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(TOP_EXAM_TABLE_NAME, null, null);
            for (Exam exam : exams) {
                ContentValues values = exam.toContentValues();
                values.remove("id");
                values.remove("source");
                db.insert(TOP_EXAM_TABLE_NAME, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every suggested exam. DbUtils.clear closes the database; the next call opens it again.
     */
    public boolean clear() {
        return DbUtils.clear(getWritableDatabase(), TOP_EXAM_TABLE_NAME);
    }
}
