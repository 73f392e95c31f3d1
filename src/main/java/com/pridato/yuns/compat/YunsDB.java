/*
 * Reads a profile from a local SQLite database named yunsDB, but only if that database file and
 * its MineProfiles table already exist. readMineProfile wraps the private reader so that any
 * exception becomes a null result. The reader checks the file, opens the database, probes the
 * table with exists, then reads the first row. Queries go through SQLiteInstrumentation.rawQuery.
 */
package com.pridato.yuns.compat;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import com.blueware.agent.android.instrumentation.SQLiteInstrumentation;
import com.zenlebex.timetable.util.Str;

import java.io.File;

public class YunsDB {

	/**
	 * Probes for a table by selecting from it and closing the cursor at once. A SQLException from
	 * a missing table gives false, and so do a null database or an empty name.
	 */
	private static boolean exists(final SQLiteDatabase database, final String tableName) {
		if (database == null || Str.isEmpty(tableName)) {
			return false;
		}

		try {
			// 当表不存在时会抛出异常
			String statement = "select * from " + tableName;
			if(!(database instanceof SQLiteDatabase)) {
				database.rawQuery(statement, null).close();
			} else {
				SQLiteInstrumentation.rawQuery(database, statement, null).close();
			}
			return true;
		} catch (SQLException e) {
			Log.e("SQLite", "no such table " + tableName);
		}

		return false;
	}
	
	/**
	 * Any exception from the reader is printed and turned into a null return, so callers only need
	 * a null check.
	 */
	public static MineProfile readMineProfile(Context context) {
		MineProfile profile = null;
		try {
			profile = readMineProfileFromDb(context);
		} catch(Exception e) {
			// Ignore
			e.printStackTrace();
		}
		return profile;
	}

	private static MineProfile readMineProfileFromDb(Context context) {
		// Checking the file first stops openOrCreateDatabase below from creating an empty database
		// when none exists yet.
		File targetFile = context.getDatabasePath("yunsDB");
		if(!targetFile.exists()) {
			return null;
		}
		
		final SQLiteDatabase database = context.openOrCreateDatabase("yunsDB", Context.MODE_PRIVATE, null);
		if (null == database) {
			return null;
		}
		
		// 检查表是否存在
		boolean exists = exists(database, "MineProfiles");
		if (!exists) {
			database.close();
			return null;
		}
		
		MineProfile result = null;
		
		Cursor cursor;
		final String statement = "select * from MineProfiles limit 1;";
		if(!(database instanceof SQLiteDatabase)) {
			cursor = database.rawQuery(statement, null);
		} else {
			cursor = SQLiteInstrumentation.rawQuery(database, statement, null);
		}
		if (null == cursor) {
			database.close();
			return null;
		}
		
		// Only the first row is read. An empty table leaves result null.
		if (cursor.moveToFirst()) {
			// 第 3、4 列都不为空时才返回结果
			String userId = cursor.getString(3);
			String token = cursor.getString(4);
			
			// Column 4 is only checked, never stored; column 3 is the value that becomes
			// mobile_phone.
			if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(token)) {
				cursor.close();
				database.close();
				return null;
			}
			
			result = new MineProfile();
			result.mobile_phone = userId;
		}

		// Normal path: both the cursor and the database are closed before returning, whether or
		// not a row was found.
		cursor.close();
		database.close();
		return result;
	}
}
