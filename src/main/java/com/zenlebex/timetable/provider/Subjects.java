/*
 * Wraps the subject content provider with static helpers that build selection strings, run them
 * through the Context's ContentResolver and turn cursors into Subject lists. Most reads end in
 * buildSubjectListFromCursor, which reads every row and closes the cursor, so callers never hold
 * one. addSubject, updateSubject and deleteByName call BroadcastMaster afterwards so the widget
 * refreshes, while bulkAddSubject, delete, deleteById and deleteBeforeTerm do not. The two filter
 * methods work on lists already in memory and touch no storage.
 */
package com.zenlebex.timetable.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.pridato.yuns.util.BroadcastMaster;
import com.zenlebex.timetable.model.Dates;
import com.zenlebex.timetable.model.DayOfWeek;
import com.zenlebex.timetable.model.IntRange;
import com.zenlebex.timetable.model.Subject;
import com.zenlebex.timetable.util.ArrayUtils;
import com.zenlebex.timetable.util.Fn;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Subjects {

    /**
     * Converts each subject to ContentValues in list order and sends them in one bulkInsert call;
     * the result is the resolver's insert count, and no widget broadcast is sent.
     */
    public static int bulkAddSubject(Context context, List<Subject> subjects) {
        Log.v("Subjects", Fn.toString(subjects));
        List<ContentValues> valuesList = new ArrayList<ContentValues>();
        for (Subject lesson : subjects) {
            valuesList.add(lesson.toContentValues());
        }
        ContentResolver resolver = context.getContentResolver();
        return resolver.bulkInsert(Subject.CONTENT_URI, valuesList.toArray(new ContentValues[valuesList.size()]));
    }

    /**
     * Add a new subject to app.
     *
     * @param subject subject to be added.
     * @return the inserted subject ID.
     */
    public static int addSubject(Context context, Subject subject) {
        ContentValues values = subject.toContentValues();
        ContentResolver resolver = context.getContentResolver();
        Uri url = resolver.insert(Subject.CONTENT_URI, values);
        // A null URI means the provider did not insert; this is reported as -1 without touching
        // subject._id or notifying the widget.
        if (url == null) {
            return -1;
        }
        // The id parsed from the returned row URI is written back into the passed subject, so the
        // caller's object now refers to the stored row.
        subject._id = (int) ContentUris.parseId(url);
        //notify update to widget
        BroadcastMaster.notifySubjectWidgetUpdate(context);
        return subject._id;
    }

    /**
     * construct a subject list from cursor;
     * the cursor will be closed before return
     */
    @NonNull
    public static List<Subject> buildSubjectListFromCursor(Cursor cursor) {
        // A null cursor yields an empty list; otherwise rows are read from the cursor's current
        // position to its end.
        List<Subject> subjects = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                subjects.add(new Subject(cursor));
            }
            cursor.close();
        }

        return subjects;
    }

    /**
     * Same reading loop as buildSubjectListFromCursor, including closing the cursor, but without
     * the NonNull annotation.
     */
    public static List<Subject> cursorToSubjects(Cursor cursor) {
        List<Subject> subjects = new ArrayList<>();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                subjects.add(new Subject(cursor));
            }
            cursor.close();
        }

        return subjects;
    }

    /**
     * Delete subject
     */
    public static int delete(Context context, Subject subject) {
        // Relies on subject._id; unlike deleteByName, neither this nor deleteById notifies the
        // widget.
        return deleteById(context, subject._id);
    }

    /**
     * Delete subject info whose subject_id = the given id
     */
    public static int deleteById(Context context, int subject_id) {
        // The id is appended to the URI and no selection is passed, so the provider picks the row
        // from the URI path; returns the deleted row count.
        return context.getContentResolver().delete(ContentUris.withAppendedId(Subject.CONTENT_URI, subject_id), null,
                null);
    }

    /**
     * Delete subject info with given name
     */
    public static int deleteByName(Context context, String subjectName) {
        // Every row with this exact name is removed, since subjects sharing a name are stored as
        // separate rows; the widget is notified even when no row matches.
        int selectArg = context.getContentResolver().delete(
                Subject.CONTENT_URI,//
                " name = ? ", //
                new String[]{"" + subjectName}
        );
        //notify this update
        BroadcastMaster.notifySubjectWidgetUpdate(context);
        return selectArg;
    }

    /**
     * Keeps subjects lying wholly inside the inclusive range: with from 1 and to 4, a subject on
     * sections 2 to 3 stays while one on 3 to 5 is dropped. A null list throws.
     */
    public static List<Subject> filterSubjectsBetweenSectionRange(List<Subject> subjects, int sectionFrom,
                                                                  int sectionTo) {
        List<Subject> filtered = new ArrayList<>();
        for (Subject subject : subjects) {
            if (subject.sectionFrom >= sectionFrom && subject.sectionTo <= sectionTo) {
                filtered.add(subject);
            }
        }
        return filtered;
    }

    /**
     * For null or empty input the result is Collections.emptyList(), which rejects adds, so
     * callers must not modify it; otherwise a new list holds exact sectionFrom matches in input
     * order.
     */
    @NonNull
    public static List<Subject> filterSubjectsBySectionFrom(@Nullable List<Subject> subjects, int sectionFrom) {
        List<Subject> filtered;
        if (subjects != null && !subjects.isEmpty()) {
            filtered = new ArrayList<>();
            for (Subject subject : subjects) {
                if (subject.sectionFrom == sectionFrom) {
                    filtered.add(subject);
                }
            }
        } else {
            filtered = Collections.emptyList();
        }
        return filtered;
    }

    public static List<Subject> getAllSubjects(Context context) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(Subject.CONTENT_URI, Subject.SUBJECT_QUERY_COLUMNS, null, null,
                " weekFrom,weekday,sectionFrom ASC ");

        return buildSubjectListFromCursor(cursor);
    }

    public static List<IntRange> getUsedSectionRange(Context context, int week, int weekday) {
        // Rows whose oddEvenFlag equals the value Subject.excludeWeekFlag derives from the week
        // are left out by the != test in the selection.
        int flag = Subject.excludeWeekFlag(week);
        Cursor cursor = context.getContentResolver().query(
                Subject.CONTENT_URI, //
                new String[]{"sectionFrom", "sectionTo"},//
                " ( ? BETWEEN weekFrom AND weekTo ) AND  weekday = ? AND oddEvenFlag != ?",//
                new String[]{"" + week, "" + weekday, "" + flag},//
                String.format(" %s, %s ", "sectionFrom", "sectionTo")
        );
        // Each range is a sectionFrom and sectionTo pair, ordered by start then end; a read
        // failure returns the ranges gathered so far, and the finally block still closes the
        // cursor.
        List<IntRange> ranges = new ArrayList<IntRange>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        ranges.add(new IntRange(cursor.getInt(0), cursor.getInt(1)));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                return ranges;
            } finally {
                cursor.close();
            }
        }
        return ranges;
    }

    public static boolean updateSubject(Context context, Subject subject) {
        boolean succ = true;
        // Updates by the id in the URI, writing every column toContentValues supplies; fewer than
        // one affected row is logged and reported as false, and the widget is notified only on
        // success.
        int affectedRows = context.getContentResolver().update(//
                ContentUris.withAppendedId(Subject.CONTENT_URI, subject._id),//
                subject.toContentValues(), null, null);
        if (affectedRows < 1) {
            succ = false;
            Log.e("Subjects", "Error updating subject " + subject);
        } else {
            //notify update to widget
            BroadcastMaster.notifySubjectWidgetUpdate(context);
        }
        return succ;
    }

    public static Subject getSubject(Context context, int subject_id) {
        Subject subject = null;
        ContentResolver resolver = context.getContentResolver();
        // Returns null when the cursor is null or empty, or when building the Subject throws; such
        // exceptions are printed and swallowed, and the cursor is closed in every case.
        Cursor cursor = resolver.query(ContentUris.withAppendedId(Subject.CONTENT_URI, subject_id),
                Subject.SUBJECT_QUERY_COLUMNS, null, null, null);


        try {
            if (cursor != null && cursor.moveToFirst()) {
                subject = new Subject(cursor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {  //release cursor resource if any
            if (cursor != null) {
                cursor.close();
            }
        }


        return subject;
    }


    public static List<Subject> getSubjectsByWeekWeekday(Context context, int week, int weekday) {

        // Uses the same week, weekday and odd/even test as getUsedSectionRange.
        int flag = Subject.excludeWeekFlag(week);
        Cursor cursor = context.getContentResolver().query(
                Subject.CONTENT_URI, //
                Subject.SUBJECT_QUERY_COLUMNS, //
                " ( ? BETWEEN weekFrom AND weekTo ) AND  weekday = ? AND oddEvenFlag != ?",//
                new String[]{"" + week, "" + weekday, "" + flag},//
                " weekFrom,weekday,sectionFrom ASC "
        );
        List<Subject> subjects = buildSubjectListFromCursor(cursor);
        // The SQL ordering is replaced here by sorting with Subject.sSectionFromComparator after
        // loading.
        Collections.sort(subjects, Subject.sSectionFromComparator);
        return subjects;
    }


    /**
     * get all subjects whose weekTo >= the given week
     */
    @NonNull
    public static List<Subject> getSubjectsSinceWeek(Context context, int week) {

        // No sort order is given, so rows come back in whatever order the provider returns.
        Cursor cursor = context.getContentResolver().query(
                Subject.CONTENT_URI, //
                Subject.SUBJECT_QUERY_COLUMNS, //
                "weekTo >= ?",//
                ArrayUtils.toStringArray(week),
                null
        );
        List<Subject> subjects = buildSubjectListFromCursor(cursor);
        return subjects;
    }

    /**
     * Two closed ranges overlap when each starts no later than the other ends, so the reference's
     * sectionTo is bound against sectionFrom and vice versa: a reference on sections 3 to 4 and a
     * row on 4 to 6 conflict because 4 <= 4 and 6 >= 3. Weeks use the same test, and only rows
     * with exactly the same oddEvenFlag match.
     */
    public static List<Subject> getConflictedSubjects(Context context, Subject refSubject) {

        // the first condition excludes refSubject itself
        Cursor cursor = context.getContentResolver().query(
                Subject.CONTENT_URI, //
                Subject.SUBJECT_QUERY_COLUMNS, //
                " ( _id != ?) AND ( weekday == ? ) AND (sectionFrom <= ? AND sectionTo >= ? )"
                        + " AND ( weekFrom <= ? AND weekTo >= ? ) AND (oddEvenFlag == ?) ",//
                new String[]{
                        refSubject._id + "",
                        refSubject.weekday + "",
                        refSubject.sectionTo + "",
                        refSubject.sectionFrom + "",
                        refSubject.weekTo + "",
                        refSubject.weekFrom + "",
                        refSubject.oddEvenFlag + ""
                },//
                null
        );
        List<Subject> subjects = buildSubjectListFromCursor(cursor);
        return subjects;
    }

    public static int deleteBeforeTerm(Context context, int termEndWeek) {
        // Deletes rows whose term column is below the argument; no widget notification follows.
        return context.getContentResolver().delete(Subject.CONTENT_URI
                , "term < ? ", ArrayUtils.toStringArray(termEndWeek));
    }

    /**
     * return map between class name and subject
     */
    public static Map<String, Subject> subjectsMap(Context context) {
        // Reads with DISTINCT_NAME_QUERY_COLUMNS, then keys each Subject by name; if several rows
        // share a name, the later one in cursor order replaces the earlier in the map.
        List<Subject> subjects = cursorToSubjects(
                context.getContentResolver().query(Subject.CONTENT_URI, Subject.DISTINCT_NAME_QUERY_COLUMNS, null, null, null)
        );

        Map<String, Subject> subjectsMap = new HashMap<>();
        for (Subject subject : subjects) {
            subjectsMap.put(subject.name, subject);
        }
        return subjectsMap;
    }

    public static List<Integer> getUsedColors(Context context) {
        // Putting distinct inside the projection makes the query select distinct colors, so each
        // stored color appears once; on a read error the colors read so far are returned and the
        // cursor is still closed.
        Cursor cursor = context.getContentResolver()//
                .query(Subject.CONTENT_URI, new String[]{" distinct color"},//
                        null, null, null);
        List<Integer> colors = new ArrayList<Integer>();
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    do {
                        colors.add(cursor.getInt(0));
                    } while (cursor.moveToNext());
                }
            } catch (Exception e) {
                return colors;
            } finally {
                cursor.close();
            }
        }
        return colors;
    }

    /**
     * 获取同名课程(共享信息)
     */
    public static List<Subject> getSubjectsByName(Context context, String subjectName) {
        // Ordered by weekFrom, then weekday, then sectionFrom.
        return buildSubjectListFromCursor(
                context.getContentResolver().query(Subject.CONTENT_URI, Subject.SUBJECT_QUERY_COLUMNS
                        , " name = ? ", new String[]{subjectName}
                        , " weekFrom,weekday,sectionFrom ASC ")
        );
    }


    public static String getWeekLabel(int week) {
        // Uses the current day of week as given by Dates.todayOfWeek.
        return getWeekLabel(week, Dates.todayOfWeek());
    }

    public static String getWeekLabel(int week, int dow) {
        // Builds a label of the form 第<week>周, 周<day name>, taking the day name from DayOfWeek's
        // Chinese name for dow.
        String dayName = DayOfWeek.Of(dow).getChineseName();
        return "第" + week + "周, 周" + dayName;
    }

}
