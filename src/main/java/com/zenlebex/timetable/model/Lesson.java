/*
 * Holds one weekly time slot of a course as seven plain fields. It is read from a JSON object by
 * the constructor, or from a whole array by createLessons, and written back by toJson with the
 * same seven keys, so a round trip keeps every field. Subject.toLesson also builds one from a
 * subject row.
 */
package com.zenlebex.timetable.model;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One weekly time slot of a Course: weeks weekFrom..weekTo (all, odd or even ones by oddEvenFlag
 * 0/1/2), weekday (0 = Monday), sections sectionFrom..sectionTo, and the room.
 * JSON form: {"weekday":0,"oddEvenFlag":0,"weekFrom":1,"weekTo":16,"sectionFrom":1,"sectionTo":2,
 * "location":"A101"}.
 */
public class Lesson implements JSONable<Lesson> {
    public int weekday;
    public int oddEvenFlag;
    public int weekFrom;
    public int weekTo;
    public int sectionFrom;
    public int sectionTo;
    public String location;

    public Lesson() {
    }

    /**
     * getIntValue yields 0 for a missing key, so absent numbers read as 0; a missing location
     * stays null.
     */
    public Lesson(JSONObject json) {
        weekday = json.getIntValue("weekday");
        oddEvenFlag = json.getIntValue("oddEvenFlag");
        weekFrom = json.getIntValue("weekFrom");
        weekTo = json.getIntValue("weekTo");
        sectionFrom = json.getIntValue("sectionFrom");
        sectionTo = json.getIntValue("sectionTo");
        location = json.getString("location");
    }

    /**
     * Null gives an empty list; the list can be added to.
     */
    @NonNull
    public static List<Lesson> createLessons(JSONArray json) {
        // The list is built fresh and never shared, so callers may add to it.
        List<Lesson> lessons = new ArrayList<>();
        if (json != null) {
            for (int i = 0; i < json.size(); i++) {
                lessons.add(new Lesson(json.getJSONObject(i)));
            }
        }
        return lessons;
    }

    @Override
    public JSONObject toJson() {
        // The keys match the constructor's, so the output can be read back by Lesson(JSONObject).
        JSONObject json = new JSONObject();
        json.put("weekday", weekday);
        json.put("oddEvenFlag", oddEvenFlag);
        json.put("weekFrom", weekFrom);
        json.put("weekTo", weekTo);
        json.put("sectionFrom", sectionFrom);
        json.put("sectionTo", sectionTo);
        json.put("location", location);
        return json;
    }

    @Override
    public String toString() {
        // Flags and weekday print as raw numbers, e.g. "Lesson[1-16周/0, 周0, 1-2节, A101]".
        return "Lesson[" + weekFrom + "-" + weekTo + "周/" + oddEvenFlag + ", 周" + weekday + ", "
                + sectionFrom + "-" + sectionTo + "节, " + location + "]";
    }
}
