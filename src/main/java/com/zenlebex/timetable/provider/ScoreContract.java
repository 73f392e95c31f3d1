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
     * Reads the rows of a Score.SCORE_QUERY_COLUMNS query into a list the caller may change. The
     * cursor stays open, because a CursorLoader owns it and may hand it over again.
     */
    @NonNull
    public static List<Score> cursorToScores(Cursor cursor) {
        List<Score> scores = new ArrayList<>();
        // A loader may hand over the same cursor again, so reading starts before the first row.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            Score score = new Score();
            score._id = cursor.getInt(cursor.getColumnIndexOrThrow(_ID));
            score.cname = cursor.getString(cursor.getColumnIndexOrThrow(CNAME));
            score.grade = cursor.getString(cursor.getColumnIndexOrThrow(GRADE));
            score.credit = cursor.getString(cursor.getColumnIndexOrThrow(CREDIT));
            score.term = cursor.getInt(cursor.getColumnIndexOrThrow(TERM));
            score.tag = cursor.getInt(cursor.getColumnIndexOrThrow(TAG)) != 0;
            scores.add(score);
        }
        return scores;
    }
}
