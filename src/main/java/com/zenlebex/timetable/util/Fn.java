/*
 * Small helpers for ordering longs, whitespace-aware emptiness and debug text for lists.
 */
package com.zenlebex.timetable.util;

import java.util.List;

public class Fn {
	/**
	 * Compares instead of subtracting, so values far apart such as Long.MAX_VALUE and -1 still
	 * give the right sign; the result is -1, 0 or 1.
	 */
	public static int asc(long a, long b) {
		return a < b? -1 : 
			   a == b? 0 : 
			   1;
	}
	
	public static int desc(long a, long b) {
		return asc(a, b) * -1;
	}

	public static boolean isEmpty(String s) {
		if(s == null || s.length() == 0) return true;
		
		for(int i = 0; i < s.length(); i++) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	
	}
	
	/**
	 * Each element is followed by a newline and a dashed separator line; null and empty lists give
	 * a short message with a leading space.
	 */
	public static String toString(List<?> list) {
		StringBuilder sb = new StringBuilder();
		if(list == null) {
			sb.append(" list is null");
		} else if(list.isEmpty()) {
			sb.append(" list is empty");
		} else {
			for(Object o : list) {
				sb.append(o);
				sb.append("\n");
				sb.append("---------------------------------------------------------------------");
				sb.append("\n");
			}
		}
		return sb.toString();
	}
}
