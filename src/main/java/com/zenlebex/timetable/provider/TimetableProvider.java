/*
 * Routes content URIs to two databases: subjects to this provider's own SubjectDatabaseHelper and
 * scores to the app-wide TimetableDatabaseHelper. Each call matches its URI once, and that match
 * code then picks the database, the table and the URI to notify. A ".../#" URI narrows the
 * caller's selection to one _id. Writes notify the table URI only when rows changed, and queries
 * watch that same URI, so an open cursor learns of any change to its table.
 */
package com.zenlebex.timetable.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.text.TextUtils;

import com.zenlebex.timetable.model.Score;
import com.zenlebex.timetable.model.Subject;

/**
 * Serves the subjects (Subject.CONTENT_URI, SubjectDatabaseHelper) and the scores
 * (Score.CONTENT_URI, TimetableDatabaseHelper), as a whole table or one row by ".../#".
 * Authority: ProviderConfig.PACKAGE_NAME + ".provider".
 */
public class TimetableProvider extends ContentProvider {

    /**
     * Codes 1 and 2 are subjects, 3 and 4 scores; the helpers below test only for the subject
     * codes, so every other code falls through to the scores table.
     */
    private static final int SUBJECTS = 1;
    private static final int SUBJECT_ID = 2;
    private static final int SCORES = 3;
    private static final int SCORE_ID = 4;

    private static final String SUBJECT_TABLE_NAME = "subjects";

    /**
     * With NO_MATCH as the root code, an unregistered path matches as NO_MATCH, which match()
     * turns into an exception.
     */
    private static final UriMatcher sUriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    static {
        String authority = ProviderConfig.PACKAGE_NAME + ".provider";
        sUriMatcher.addURI(authority, SUBJECT_TABLE_NAME, SUBJECTS);
        sUriMatcher.addURI(authority, SUBJECT_TABLE_NAME + "/#", SUBJECT_ID);
        sUriMatcher.addURI(authority, ScoreContract.TABLE_NAME, SCORES);
        sUriMatcher.addURI(authority, ScoreContract.TABLE_NAME + "/#", SCORE_ID);
    }

    /**
     * Owned by this provider instance, while the scores database comes from the shared singleton
     * on each call.
     */
    private SubjectDatabaseHelper mSubjectHelper;

    @Override
    public boolean onCreate() {
        mSubjectHelper = new SubjectDatabaseHelper(getContext());
        return true;
    }

    private int match(Uri uri) {
        int match = sUriMatcher.match(uri);
        if (match == UriMatcher.NO_MATCH) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return match;
    }

    private SQLiteDatabase database(int match) {
        return match == SUBJECTS || match == SUBJECT_ID
               ? mSubjectHelper.getWritableDatabase()
               : TimetableDatabaseHelper.getHelper(getContext()).getWritableDatabase();
    }

    private static String table(int match) {
        return match == SUBJECTS || match == SUBJECT_ID ? SUBJECT_TABLE_NAME : ScoreContract.TABLE_NAME;
    }

    private static Uri tableUri(int match) {
        return match == SUBJECTS || match == SUBJECT_ID ? Subject.CONTENT_URI : Score.CONTENT_URI;
    }

    private static boolean isRow(int match) {
        return match == SUBJECT_ID || match == SCORE_ID;
    }

    /**
     * For a ".../#" URI, adds "_id = ?" to the selection, with the id as the last argument.
     */
    private static String rowSelection(int match, String selection) {
        if (!isRow(match)) {
            return selection;
        }
        // For example, scores/7 with selection "term = ?" and args ["2014151"] becomes "(term = ?)
        // AND _id = ?" with ["2014151", "7"]; the parentheses keep an OR in the caller's selection
        // from bypassing the id test.
        return TextUtils.isEmpty(selection) ? "_id = ?" : "(" + selection + ") AND _id = ?";
    }

    private static String[] rowSelectionArgs(int match, Uri uri, String[] selectionArgs) {
        if (!isRow(match)) {
            return selectionArgs;
        }
        // The id is always appended last, matching the "_id = ?" that rowSelection places at the
        // end.
        String id = String.valueOf(ContentUris.parseId(uri));
        if (selectionArgs == null || selectionArgs.length == 0) {
            return new String[]{id};
        }
        String[] args = new String[selectionArgs.length + 1];
        System.arraycopy(selectionArgs, 0, args, 0, selectionArgs.length);
        args[selectionArgs.length] = id;
        return args;
    }

    private void notifyChange(int match) {
        getContext().getContentResolver().notifyChange(tableUri(match), null);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        int match = match(uri);
        Cursor cursor = database(match).query(table(match), projection, rowSelection(match, selection),
                rowSelectionArgs(match, uri, selectionArgs), null, null, sortOrder);
        // Even a one-row query watches the whole table URI, because writes notify only table URIs.
        cursor.setNotificationUri(getContext().getContentResolver(), tableUri(match));
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        switch (match(uri)) {
            case SUBJECTS:
                return "vnd.android.cursor.dir/vnd.pridato.subject";
            case SUBJECT_ID:
                return "vnd.android.cursor.item/vnd.pridato.subject";
            case SCORES:
                return "vnd.android.cursor.dir/vnd.pridato.score";
            // Only SCORE_ID reaches this branch, since match() throws for anything unregistered.
            default:
                return "vnd.android.cursor.item/vnd.pridato.score";
        }
    }

    private Uri insertRow(int match, ContentValues values) {
        // Subjects go through their helper's own insert; scores are inserted here directly. Row
        // codes never arrive, because insert and bulkInsert reject them first.
        if (match == SUBJECTS) {
            return mSubjectHelper.commonInsert(values);
        }
        long rowId = database(match).insert(ScoreContract.TABLE_NAME, null, values);
        return rowId < 0 ? null : ContentUris.withAppendedId(Score.CONTENT_URI, rowId);
    }

    /**
     * Returns the new row's URI, or null when the insert failed.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        int match = match(uri);
        if (isRow(match)) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        Uri rowUri = insertRow(match, values);
        if (rowUri != null) {
            notifyChange(match);
        }
        return rowUri;
    }

    /**
     * Inserts all rows in one transaction and returns how many were inserted.
     */
    @Override
    public int bulkInsert(Uri uri, ContentValues[] values) {
        int match = match(uri);
        if (isRow(match)) {
            throw new IllegalArgumentException("Cannot insert into " + uri);
        }
        // The transaction is opened on the database chosen by the match, so the batch is committed
        // in one step.
        SQLiteDatabase db = database(match);
        int count = 0;
        db.beginTransaction();
        try {
            for (ContentValues value : values) {
                // A row whose insert gives no URI is skipped and not counted; the rows around it
                // are still kept.
                if (insertRow(match, value) != null) {
                    count++;
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // One notification for the whole batch rather than one per row, and none when nothing was
        // inserted.
        if (count > 0) {
            notifyChange(match);
        }
        return count;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count = database(match).delete(table(match), rowSelection(match, selection),
                rowSelectionArgs(match, uri, selectionArgs));
        // A delete that removes nothing sends no notification, so observers do not reload for
        // nothing.
        if (count > 0) {
            notifyChange(match);
        }
        return count;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        int match = match(uri);
        int count = database(match).update(table(match), values, rowSelection(match, selection),
                rowSelectionArgs(match, uri, selectionArgs));
        if (count > 0) {
            notifyChange(match);
        }
        return count;
    }
}
