/*
 * Wraps single-table SQLite writes in a transaction: clear removes every row and then closes the
 * database it was handed, while insert adds one row and leaves the database open.
 */
package com.zenlebex.timetable.util;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;

public class DbUtils {
    /**
     * Returns true only when the delete committed; exceptions from the delete are swallowed and
     * give false. The handle passed in is closed in every case, so the caller can't use it
     * afterwards.
     */
    public static boolean clear(SQLiteDatabase db, String tableName) {
        boolean result = false;
        db.beginTransaction();
        try {
            if (db instanceof SQLiteDatabase) {
                SQLiteInstrumentation.delete(db, tableName, null, null);
            } else {
                db.delete(tableName, null, null);
            }
            db.setTransactionSuccessful();
            result = true;
        } catch (Exception e) {

        } finally {
            db.endTransaction();
            try {
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns the new row id, or -1 as the platform insert reports on failure; exceptions
     * propagate after endTransaction rolls the transaction back.
     */
    public static long insert(SQLiteDatabase db, String tableName, ContentValues values) {
        long result = -1;
        db.beginTransaction();
        try {
            if (db instanceof SQLiteDatabase) {
                result = SQLiteInstrumentation.insert(db, tableName, "", values);
            } else {
                result = db.insert(tableName, "", values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return result;
    }
}
