package com.zenlebex.timetable.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlebex.timetable.util.Str;

import java.util.UUID;

/**
 * An exam of the user, a row of the "exams" table (TimetableDatabaseHelper). _id is 0 until the
 * exam is stored. date is "yyyy-MM-dd"; startTime/endTime are "H:mm" (or section numbers).
 */
public class Exam extends BaseExam implements Comparable<Exam> {

    /**
     * Where the exam comes from: made in the app (e.g. from a suggested exam), saved by the user
     * in the exam editor (markAsFromAdd), or stored by the academic import. A new import replaces
     * only the SOURCE_IMPORT ones.
     */
    public static final int SOURCE_APP = 0;
    public static final int SOURCE_ADD = 1;
    public static final int SOURCE_IMPORT = 2;

    private String id;
    private int source = SOURCE_APP;

    public Exam() {
    }

    /**
     * A new exam copied from a suggested one, with an id of its own.
     */
    public Exam(TopExam topExam) {
        setId(UUID.randomUUID().toString());
        setName(topExam.getName());
        setLocation(topExam.getLocation());
        setDate(topExam.getDate());
        setStartTime(topExam.getStartTime());
        setEndTime(topExam.getEndTime());
        setRemarks(topExam.getRemarks());
        setType(topExam.getType());
        setWeek(topExam.week);
        setWeekday(topExam.weekday);
        state = topExam.state;
    }

    /**
     * A stored exam; it is not dirty.
     */
    public Exam(Cursor cursor) {
        _id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
        id = cursor.getString(cursor.getColumnIndexOrThrow("id"));
        setName(cursor.getString(cursor.getColumnIndexOrThrow("name")));
        setLocation(cursor.getString(cursor.getColumnIndexOrThrow("location")));
        setDate(cursor.getString(cursor.getColumnIndexOrThrow("date")));
        setStartTime(cursor.getString(cursor.getColumnIndexOrThrow("startTime")));
        setEndTime(cursor.getString(cursor.getColumnIndexOrThrow("endTime")));
        setType(cursor.getInt(cursor.getColumnIndexOrThrow("type")));
        state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
        setRemarks(cursor.getString(cursor.getColumnIndexOrThrow("remarks")));
        setWeek(cursor.getInt(cursor.getColumnIndexOrThrow("week")));
        setWeekday(cursor.getInt(cursor.getColumnIndexOrThrow("weekday")));
        source = cursor.getInt(cursor.getColumnIndexOrThrow("source"));
        refresh();
    }

    /**
     * An exam of the academic import: {"name":"高等数学","location":"A101","date":"2015-01-12",
     * "startTime":"9:00","endTime":"11:00","week":0,"weekday":0,"remarks":[ExamRemark JSON...]}.
     * week/weekday (term week, 0 = Monday) place an exam without date; week 0 means none.
     */
    public Exam(JSONObject json) {
        setId(UUID.randomUUID().toString());
        source = SOURCE_IMPORT;
        setName(json.getString("name"));
        setLocation(json.getString("location"));
        setDate(json.getString("date"));
        setStartTime(json.getString("startTime"));
        setEndTime(json.getString("endTime"));
        setWeek(json.getIntValue("week"));
        setWeekday(json.containsKey("weekday") ? json.getIntValue("weekday") : -1);
        JSONArray remarks = json.getJSONArray("remarks");
        if (remarks != null) {
            setExamRemarks(ExamRemark.parseRemarks(remarks.toJSONString()));
        }
        guessAndSetType();
    }

    /**
     * Orders the exams to come first, nearest first (by date, then start time), then those with
     * no known date, then the finished ones, the latest first.
     */
    static int compareExams(BaseExam lhs, BaseExam rhs) {
        int lDays = lhs.daysSinceNow();
        int rDays = rhs.daysSinceNow();
        int lGroup = group(lDays);
        int rGroup = group(rDays);
        if (lGroup != rGroup) {
            return lGroup < rGroup ? -1 : 1;
        }
        if (lDays != rDays) {
            boolean ascending = lGroup == 0;
            return (lDays < rDays) == ascending ? -1 : 1;
        }
        return compareTimes(lhs.getStartTime(), rhs.getStartTime());
    }

    private static int group(int daysLeft) {
        if (daysLeft == Integer.MAX_VALUE) return 1;
        return daysLeft >= 0 ? 0 : 2;
    }

    private static int compareTimes(String lhs, String rhs) {
        ClassTime l = Dates.classTimeOf(lhs);
        ClassTime r = Dates.classTimeOf(rhs);
        if (l != null && r != null) {
            return l.totalMinutes() - r.totalMinutes();
        }
        if (l != null || r != null) {
            return l != null ? -1 : 1;
        }
        return Str.nullToEmpty(lhs).trim().compareTo(Str.nullToEmpty(rhs).trim());
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Not stored yet (no row id).
     */
    public boolean isNew() {
        return _id <= 0;
    }

    /**
     * The user made or edited this exam, so a new import does not replace it.
     */
    public void markAsFromAdd() {
        source = SOURCE_ADD;
    }

    /**
     * Every column but _id.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("name", getName());
        values.put("location", getLocation());
        values.put("date", getDate());
        values.put("startTime", getStartTime());
        values.put("endTime", getEndTime());
        values.put("type", getType());
        values.put("state", state);
        values.put("remarks", getRemarks());
        values.put("week", week);
        values.put("weekday", weekday);
        values.put("source", source);
        return values;
    }

    @Override
    public int compareTo(@NonNull Exam another) {
        return compareExams(this, another);
    }

    @Override
    public String toString() {
        return "Exam{_id=" + _id + ", id=" + id + ", source=" + source + ", " + super.toString() + "}";
    }
}
