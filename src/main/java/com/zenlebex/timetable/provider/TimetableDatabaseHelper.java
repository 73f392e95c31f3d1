package com.zenlebex.timetable.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.support.annotation.NonNull;
import android.util.Log;

import com.zenlebex.timetable.model.Exam;
import com.zenlebex.timetable.model.Score;
import com.zenlebex.timetable.util.Str;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The user's exams ("exams") and scores ("scores", see ScoreContract) in "timetable.db". One
 * instance serves the whole app (getHelper).
 */
public class TimetableDatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "TimetableDatabaseHelper";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "timetable.db";
    static final String EXAM_TABLE_NAME = "exams";

    private static TimetableDatabaseHelper sHelper;

    private final Context mContext;

    private TimetableDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    public static synchronized TimetableDatabaseHelper getHelper(Context context) {
        if (sHelper == null) {
            sHelper = new TimetableDatabaseHelper(context.getApplicationContext());
        }
        return sHelper;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // remarks holds the ExamRemark JSON array; source is Exam.SOURCE_*.
        db.execSQL("CREATE TABLE " + EXAM_TABLE_NAME + " ("
                + "_id INTEGER PRIMARY KEY,"
                + "id TEXT,"
                + "name TEXT,"
                + "location TEXT,"
                + "date TEXT,"
                + "startTime TEXT,"
                + "endTime TEXT,"
                + "type INTEGER default 0,"
                + "state INTEGER default 0,"
                + "remarks TEXT,"
                + "week INTEGER default 0,"
                + "weekday INTEGER default -1,"
                + "source INTEGER default 0"
                + ");");
        db.execSQL(ScoreContract.SQL_CREATE_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Version 1 is the only one so far.
    }

    /**
     * Every stored exam, by date and start time; none of them is dirty. The list can be changed.
     */
    @NonNull
    public List<Exam> findExams() {
        List<Exam> exams = new ArrayList<>();
        Cursor cursor = getReadableDatabase().query(EXAM_TABLE_NAME, null, null, null, null, null,
                "date, startTime, _id");
        try {
            while (cursor.moveToNext()) {
                exams.add(new Exam(cursor));
            }
        } finally {
            cursor.close();
        }
        return exams;
    }

    /**
     * Stores the exam as a new row and writes the row id into it. An exam without id gets a new
     * UUID. The exam is clean afterwards.
     */
    public boolean insertExam(Exam exam) {
        if (Str.isEmpty(exam.getId())) {
            exam.setId(UUID.randomUUID().toString());
        }
        long rowId = getWritableDatabase().insert(EXAM_TABLE_NAME, null, exam.toContentValues());
        if (rowId < 0) {
            Log.e(TAG, "Error inserting exam " + exam);
            return false;
        }
        exam._id = (int) rowId;
        exam.refresh();
        return true;
    }

    /**
     * Writes the exam over its row (by _id); false when no row has that id.
     */
    public boolean updateExam(Exam exam) {
        int rows = getWritableDatabase().update(EXAM_TABLE_NAME, exam.toContentValues(), "_id = ?",
                new String[]{String.valueOf(exam._id)});
        if (rows > 0) {
            exam.refresh();
        }
        return rows > 0;
    }

    public boolean removeExamById(int _id) {
        return getWritableDatabase().delete(EXAM_TABLE_NAME, "_id = ?",
                new String[]{String.valueOf(_id)}) > 0;
    }

    /**
     * Removes every exam of that name.
     */
    public boolean removeExamByExamName(String name) {
        return getWritableDatabase().delete(EXAM_TABLE_NAME, "name = ?", new String[]{name}) > 0;
    }

    /**
     * Replaces the exams of the previous academic import with these, in one transaction. Exams
     * made in the app or edited by the user stay.
     */
    public void replaceImportedExams(List<Exam> exams) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(EXAM_TABLE_NAME, "source = ?", new String[]{String.valueOf(Exam.SOURCE_IMPORT)});
            for (Exam exam : exams) {
                insertExam(exam);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes all exams and scores of the user.
     */
    public void clearForLogout() {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            db.delete(EXAM_TABLE_NAME, null, null);
            db.delete(ScoreContract.TABLE_NAME, null, null);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        mContext.getContentResolver().notifyChange(Score.CONTENT_URI, null);
    }
}
