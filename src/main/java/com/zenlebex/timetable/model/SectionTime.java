package com.zenlebex.timetable.model;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlebex.timetable.util.Str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * When one section of the day starts and ends, e.g. section 1 from "08:00" to "08:45".
 * JSON form: {"section":1,"startTime":"08:00","endTime":"08:45"}.
 */
public class SectionTime implements Comparable<SectionTime> {

    public int section;
    private String startTime;
    private String endTime;

    public SectionTime() {
    }

    public SectionTime(JSONObject json) {
        section = json.getIntValue("section");
        startTime = json.getString("startTime");
        endTime = json.getString("endTime");
    }

    /**
     * The sections of a JSON array, sorted by section. Null gives an empty list. The list can be
     * changed by the caller.
     */
    @NonNull
    public static List<SectionTime> createTimeTable(JSONArray json) {
        List<SectionTime> sectionTimes = new ArrayList<>();
        if (json != null) {
            for (int i = 0; i < json.size(); i++) {
                sectionTimes.add(new SectionTime(json.getJSONObject(i)));
            }
        }
        Collections.sort(sectionTimes);
        return sectionTimes;
    }

    /**
     * Null gives an empty array.
     */
    @NonNull
    public static JSONArray createJSONArray(List<SectionTime> sectionTimes) {
        JSONArray array = new JSONArray();
        if (sectionTimes != null) {
            for (SectionTime sectionTime : sectionTimes) {
                array.add(sectionTime.toJson());
            }
        }
        return array;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    /**
     * Invalid when the section number is below 1, a time is missing or not "H:mm", or the end
     * comes before the start.
     */
    public boolean isInvalid() {
        ClassTime start = Dates.classTimeOf(startTime);
        ClassTime end = Dates.classTimeOf(endTime);
        return section < 1 || start == null || end == null || end.totalMinutes() < start.totalMinutes();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("section", section);
        json.put("startTime", startTime);
        json.put("endTime", endTime);
        return json;
    }

    @Override
    public int compareTo(@NonNull SectionTime another) {
        return section < another.section ? -1 : (section == another.section ? 0 : 1);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof SectionTime)) return false;
        SectionTime that = (SectionTime) o;
        return section == that.section && Str.isEqual(startTime, that.startTime)
                && Str.isEqual(endTime, that.endTime);
    }

    @Override
    public int hashCode() {
        int result = section;
        result = 31 * result + (startTime != null ? startTime.hashCode() : 0);
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "SectionTime{" + section + ": " + startTime + "-" + endTime + "}";
    }
}
