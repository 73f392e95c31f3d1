/*
 * Null-tolerant string helpers in which empty means null, zero length or whitespace only.
 */
package com.zenlebex.timetable.util;

import java.util.regex.Pattern;

public class Str {
	
	static Pattern sIntPattern = Pattern.compile("\\d+");
	
	/**
	 * Also trims, so " a " becomes "a".
	 */
	public static String csToStr(CharSequence cs) {
		return cs == null? null : cs.toString().trim();
	}
	
	/**
	 * Substitutes a fixed placeholder text for null, empty or whitespace-only input.
	 */
	public static String emptyToUnkown(String s) {
		return isEmpty(s)? "未知" : s;
	}
	
	public static boolean isEmpty(CharSequence s) {
		if(s == null || s.length() == 0) return true;
		
		for(int i = 0; i < s.length(); i++) {
			if (!Character.isWhitespace(s.charAt(i))) {
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Two nulls count as equal.
	 */
	public static boolean isEqual(String s1, String s2) {
		return s1 == null? s2 == null : s1.equals(s2);
	}
	
	public static boolean isNotEmpty(String s) {
		return !isEmpty(s);
	}

	public static String nullToEmpty(String s) {
		return s == null? "" : s;
	}
}
