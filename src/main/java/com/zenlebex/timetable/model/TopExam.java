package com.zenlebex.timetable.model;

import android.database.Cursor;
import android.support.annotation.NonNull;

/**
 * A suggested exam (a joint exam such as CET), a row of TopExamDatabaseHelper. added is worked
 * out at run time: whether the user has an exam of the same name.
 */
public class TopExam extends BaseExam implements Comparable<TopExam> {

    public boolean added;

    public TopExam() {
    }

    public TopExam(Cursor cursor) {
        _id = cursor.getInt(cursor.getColumnIndexOrThrow("_id"));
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
        refresh();
    }

    /**
     * Same order as Exam: the exams to come, nearest first, then undated, then finished ones.
     */
    @Override
    public int compareTo(@NonNull TopExam another) {
        return Exam.compareExams(this, another);
    }
}
