/*
 * Common result fields, a success flag and a message, shared by request results.
 */
package com.zenlebex.timetable.http;

public class BaseReqResult {
	public boolean ok;
	public String  message;

	public BaseReqResult() {

	}
}
