/*
 * Opens and versions the local SQLite store of subjects, creating one table whose columns mirror
 * what a subject holds and upgrading older files in place. clear and commonInsert each fetch the
 * writable database on demand and delegate to DbUtils. commonInsert turns the new row id into a
 * content URI under Subject.CONTENT_URI.
 */
package com.zenlebex.timetable.provider;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.zenlebex.timetable.model.Subject;
import com.zenlebex.timetable.util.DbUtils;

public class SubjectDatabaseHelper extends SQLiteOpenHelper {

    /**
     * Raising this makes SQLiteOpenHelper call onUpgrade on existing files, so each bump needs a
     * matching branch there.
     */
    private static final int DATABASE_VERSION = 2;
    private static final String DATABASE_NAME = "subjects.db";
    private static final String SUBJECT_TABLE_NAME = "subjects";

    public SubjectDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // A fresh install builds the version 2 layout directly, including the four columns that
        // onUpgrade adds to version 1 tables, so the two paths must stay in step.
        db.execSQL("CREATE TABLE " + SUBJECT_TABLE_NAME + "("  //
                + "_id INTEGER PRIMARY KEY," //
                + "school TEXT," //
                + "sno TEXT," //
                + "code TEXT," //
                + "name TEXT," //
                + "nature TEXT," //
                + "credit TEXT," //
                + "teacherName TEXT," //
                + "location TEXT," //
                + "weekday INTEGER," //
                + "weekFrom INTEGER," //
                + "weekTo INTEGER," //
                + "sectionFrom INTEGER," //
                + "sectionTo INTEGER," //
                + "color INTEGER," //
                + "ahead INTEGER," //
                + "oddEvenFlag INTEGER ," //
                + "sourceFrom INTEGER ," //
                + "extra TEXT ," //
                + "term INTEGER default 0," //
                + "yid INTEGER default -1," //
                + "modified INTEGER default 0" // default to unmodified
                + ");");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion != 0) {
            Log.i("SubjectDatabaseHelper", "Upgrading subjects database from version " + oldVersion + " to "
                    + newVersion + " , which will destroy all old data");
            // Adds the extra, term, yid and modified columns with the same defaults as onCreate,
            // so existing rows stay and take those defaults; files already at version 2 or above
            // run no statements.
            if (oldVersion < 2) {
                db.execSQL("ALTER TABLE " + SUBJECT_TABLE_NAME + " ADD COLUMN extra TEXT;");
                db.execSQL("ALTER TABLE " + SUBJECT_TABLE_NAME + " ADD COLUMN term INTEGER default 0;");
                db.execSQL("ALTER TABLE " + SUBJECT_TABLE_NAME + " ADD COLUMN yid INTEGER default -1;");
                db.execSQL("ALTER TABLE " + SUBJECT_TABLE_NAME + " ADD COLUMN modified INTEGER default 0;");
            }
        }
    }

    /**
     * Empties the subjects table through DbUtils and returns whatever DbUtils reports.
     */
    public boolean clear() {
        final SQLiteDatabase db = getWritableDatabase();
        return DbUtils.clear(db, SUBJECT_TABLE_NAME);
    }

    /**
     * Package-private insert path. A negative row id from DbUtils.insert yields null; otherwise
     * the id is appended to the URI, so row 7 becomes CONTENT_URI followed by /7.
     */
    Uri commonInsert(ContentValues values) {
        final SQLiteDatabase db = getWritableDatabase();
        long rowId = DbUtils.insert(db, SUBJECT_TABLE_NAME, values);
        if (rowId < 0)
            return null;

        return ContentUris.withAppendedId(Subject.CONTENT_URI, rowId);
    }
}
