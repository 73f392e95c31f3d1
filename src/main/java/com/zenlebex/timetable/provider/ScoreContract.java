package com.zenlebex.timetable.provider;

import android.database.Cursor;
import android.provider.BaseColumns;
import android.support.annotation.NonNull;

import com.zenlebex.timetable.model.Score;

import java.util.ArrayList;
import java.util.List;

/**
 * The "scores" table (in TimetableDatabaseHelper's database), served at Score.CONTENT_URI.
 */
public class ScoreContract implements BaseColumns {

    public static final String TABLE_NAME = "scores";
    public static final String CNAME = "cname";
    public static final String GRADE = "grade";
    public static final String CREDIT = "credit";
    public static final String TERM = "term";
    /**
     * 1 for a heading row, 0 for a score.
     */
    public static final String TAG = "tag";

    static final String SQL_CREATE_TABLE = "CREATE TABLE " + TABLE_NAME + " ("
            + _ID + " INTEGER PRIMARY KEY,"
            + CNAME + " TEXT,"
            + GRADE + " TEXT,"
            + CREDIT + " TEXT,"
            + TERM + " INTEGER default 0,"
            + TAG + " INTEGER default 0"
            + ");";

    /**
     * Reads the columns the cursor has into a list the caller may change. The cursor stays open,
     * because a CursorLoader owns it and may hand it over again. A null cursor gives an empty list.
     */
    @NonNull
    public static List<Score> cursorToScores(Cursor cursor) {
        List<Score> scores = new ArrayList<>();
        if (cursor != null) {
            int id = cursor.getColumnIndex(_ID);
            int cname = cursor.getColumnIndex(CNAME);
            int grade = cursor.getColumnIndex(GRADE);
            int credit = cursor.getColumnIndex(CREDIT);
            int term = cursor.getColumnIndex(TERM);
            int tag = cursor.getColumnIndex(TAG);
            // A loader may hand over the same cursor again, so reading starts before the first row.
            cursor.moveToPosition(-1);
            while (cursor.moveToNext()) {
                Score score = new Score();
                if (id >= 0) score._id = cursor.getInt(id);
                if (cname >= 0) score.cname = cursor.getString(cname);
                if (grade >= 0) score.grade = cursor.getString(grade);
                if (credit >= 0) score.credit = cursor.getString(credit);
                if (term >= 0) score.term = cursor.getInt(term);
                if (tag >= 0) score.tag = cursor.getInt(tag) != 0;
                scores.add(score);
            }
        }
        return scores;
    }
}
