package com.zenlebex.timetable.model;

import com.alibaba.fastjson.JSONObject;

/**
 * A model that can write itself as a JSON object (Course, Lesson).
 */
public interface JSONable<T> {
    JSONObject toJson();
}
