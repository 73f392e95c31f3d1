/*
 * Converts each JSONable to its JSON form, in iteration order, into a fastjson array; a null input
 * gives null, not an empty array.
 */
package com.zenlebex.timetable.util;

import com.alibaba.fastjson.JSONArray;
import com.zenlebex.timetable.model.JSONable;

public class Json {
	public static JSONArray jsonify(Iterable<? extends JSONable> list) {
		JSONArray result = new JSONArray();
		if(list == null) {
			return null;
		}
		for(JSONable j : list) {
			result.add(j.toJson());
		}
		return result;
	}
}
