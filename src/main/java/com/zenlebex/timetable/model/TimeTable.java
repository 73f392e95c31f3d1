package com.zenlebex.timetable.model;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlebex.timetable.util.Str;

import java.util.ArrayList;
import java.util.List;

/**
 * A named list of section times the user can pick (LoginBase.selectTimeTable). The school's own
 * table is the default one; the user can add others. The null table (createNull) stands for "no
 * table" and has no sections.
 * JSON form: {"name":"...","isUserAdded":true,"timeTable":[SectionTime JSON...]}.
 */
public class TimeTable {

    public static final String DEFAULT_NAME = "学校时间表";

    public String name;
    public boolean isUserAdded;
    private List<SectionTime> sectionTimes;
    private boolean isNull;

    private TimeTable(String name, List<SectionTime> sectionTimes) {
        this.name = name;
        this.sectionTimes = sectionTimes == null ? new ArrayList<SectionTime>() : sectionTimes;
    }

    public TimeTable(JSONObject json) {
        this(json.getString("name"), SectionTime.createTimeTable(json.getJSONArray("timeTable")));
        isUserAdded = json.getBooleanValue("isUserAdded");
    }

    /**
     * For example, school 42 keeps its tables in "timetables42.json".
     */
    public static String getFileName(long schoolId) {
        return "timetables" + schoolId + ".json";
    }

    /**
     * The tables of a JSON array; null gives an empty list. The list can be changed by the caller.
     */
    @NonNull
    public static List<TimeTable> createTimeTables(JSONArray json) {
        List<TimeTable> timeTables = new ArrayList<>();
        if (json != null) {
            for (int i = 0; i < json.size(); i++) {
                timeTables.add(new TimeTable(json.getJSONObject(i)));
            }
        }
        return timeTables;
    }

    @NonNull
    public static TimeTable createNull() {
        TimeTable timeTable = new TimeTable(null, null);
        timeTable.isNull = true;
        return timeTable;
    }

    /**
     * The school's table made of these section times (null counts as none).
     */
    @NonNull
    public static TimeTable createDefaultTimeTable(List<SectionTime> sectionTimes) {
        return new TimeTable(DEFAULT_NAME, sectionTimes);
    }

    public boolean isNull() {
        return isNull;
    }

    public boolean isNotNull() {
        return !isNull;
    }

    @NonNull
    public List<SectionTime> getSectionTimes() {
        return sectionTimes;
    }

    /**
     * The highest section number, 0 without sections.
     */
    public int maxSection() {
        int max = 0;
        for (SectionTime sectionTime : sectionTimes) {
            max = Math.max(max, sectionTime.section);
        }
        return max;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("name", name);
        json.put("isUserAdded", isUserAdded);
        json.put("timeTable", SectionTime.createJSONArray(sectionTimes));
        return json;
    }

    /**
     * Tables are equal when both are null tables, or when name and section times are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TimeTable)) return false;
        TimeTable that = (TimeTable) o;
        if (isNull || that.isNull) return isNull == that.isNull;
        return Str.isEqual(name, that.name) && sectionTimes.equals(that.sectionTimes);
    }

    @Override
    public int hashCode() {
        if (isNull) return 0;
        return 31 * (name != null ? name.hashCode() : 0) + sectionTimes.hashCode();
    }

    @Override
    public String toString() {
        return isNull ? "TimeTable{null}"
                : "TimeTable{name=" + name + ", isUserAdded=" + isUserAdded + ", sections=" + sectionTimes + "}";
    }
}
