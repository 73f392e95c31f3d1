/*
 * Reads and writes text files, mostly in the app's private files directory resolved through the
 * Context. Reads go through streamToString, which joins lines with no separators; writes overwrite
 * and report success through PrintWriter's error flag. Failures are printed or ignored and surface
 * as null or false rather than as exceptions.
 */
package com.zenlebex.timetable.util;

import android.content.Context;
import android.support.annotation.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;

public class IOUtils {
	public static boolean deleteFile(Context c, String filename) {
		return c.deleteFile(filename);
	}

	public static boolean exists(Context c, String filename) {
		File file = c.getFileStreamPath(filename);
		return file.exists();
	}

	/**
	 * Null for a missing file and for any exception while opening or reading.
	 */
	public static @Nullable
	String readFile(Context c, String filename) {
		try {
			File file = c.getFileStreamPath(filename);
			if(!file.exists()) {
				return null;
			}
			return streamToString(new FileInputStream(file));
		} catch (Exception e) {

		}
		return null;
	}

	public static String readFully(File file) {
		String content = null;
		try {
			content = streamToString(new FileInputStream(file));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return content;
	}

	/**
	 * readLine strips line terminators and none are added back, so "a\nb" becomes "ab". Bytes are
	 * decoded with the platform default charset, and the stream is closed here even after an
	 * error.
	 */
	public static String streamToString(InputStream in) {
		String content = null;
		try {
			StringBuilder sb = new StringBuilder();
			BufferedReader br = new BufferedReader(new InputStreamReader(in));
			String line = br.readLine();
			while(line != null) {
				sb.append(line);
				line = br.readLine();
			}
			content = sb.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {}
			}
		}
		return content;
	}

	/**
	 * MODE_PRIVATE replaces any existing content. PrintWriter swallows write errors, so checkError
	 * after flush is what sets the result.
	 */
	public static boolean writeFile(Context c, String filename, String content) {
		boolean success = false;
		FileOutputStream fi = null;
		{
			try {
				fi = c.openFileOutput(filename, Context.MODE_PRIVATE);
				PrintWriter pw = new PrintWriter(fi);
				pw.write(content);
				pw.flush();
				if(!pw.checkError()) {
					success = true;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if(fi != null) {
					try {
						fi.close();
					} catch (IOException e) {}
				}
			}
		}
		return success;
	}

	/**
	 * Same contract as the Context version, for an arbitrary path.
	 */
	public static boolean writeFile(File f, String content) {
		boolean success = false;
		PrintWriter pw = null;
		{
			try {
				pw = new PrintWriter(f);
				pw.write(content);
				pw.flush();
				if(!pw.checkError()) {
					success = true;
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				if(pw != null) {
					pw.close();
				}
			}
		}
		return success;
	}
}
