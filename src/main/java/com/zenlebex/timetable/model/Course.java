/*
 * Groups a course's identity, teacher, colour and lessons, and converts between JSON objects,
 * Subject rows and Course objects. A Subject becomes a one-lesson course, while toSubjects expands
 * each lesson back into its own Subject and copies the course fields into it. createCourses and
 * getSubjectsFromCourses apply these conversions over whole lists.
 */
package com.zenlebex.timetable.model;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenlebex.timetable.util.ColorUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Course implements JSONable<Course> {
    public long cid;
    public String cno;
    public int term;
    public String name;
    public String teacher;
    public int color;
    public List<Lesson> lessons;

    public Course() {
        super();
    }

    /**
     * cid stays 0 when the subject has none, so toJson will then leave the key out.
     */
    public Course(Subject subject) {
        if (subject.hasCid()) {
            this.cid = subject.getCid();
        } else {
            this.cid = 0;
        }
        this.cno = subject.code;
        this.term = subject.term;
        this.name = subject.name;
        this.teacher = subject.teacherName;
        this.color = subject.getColor();
        addLesson(subject.toLesson());
    }

    public Course(JSONObject json) {
        this.cid = json.getLongValue("cid");
        this.cno = json.getString("cno");
        this.term = json.getIntValue("term");
        this.name = json.getString("name");
        this.teacher = json.getString("teacher");
        this.color = json.getIntValue("color");
        this.lessons = Lesson.createLessons(json.getJSONArray("lessons"));
    }

    @NonNull
    public final static List<Course> createCourses(JSONArray jsonCourses) {
        List<Course> courses;
        if (jsonCourses != null && !jsonCourses.isEmpty()) {
            int size = jsonCourses.size();
            courses = new ArrayList<Course>(size + 2);
            for (int i = 0; i < size; i++) {
                JSONObject jsonCourse = jsonCourses.getJSONObject(i);
                courses.add(new Course(jsonCourse));
            }
        } else {
            courses = Collections.emptyList();
        }
        return courses;
    }

    private JSONArray createJSONArrayFromLessons() {
        JSONArray lessonsJson = new JSONArray();
        if (this.lessons != null && !this.lessons.isEmpty()) {
            for (Lesson lesson : this.lessons) {
                lessonsJson.add(lesson.toJson());
            }
        }
        return lessonsJson;
    }

    @NonNull
    public static List<Subject> getSubjectsFromCourses(List<Course> courses) {
        List<Subject> subjects;
        if (courses != null && !courses.isEmpty()) {
            subjects = new ArrayList<Subject>();
            for (Course course : courses) {
                List<Subject> courseSubjects = course.toSubjects();
                subjects.addAll(courseSubjects);
            }
        } else {
            subjects = Collections.emptyList();
        }
        return subjects;
    }

    /**
     * A null or empty list is replaced by a new ArrayList before adding, so the first lesson
     * always lands in a fresh mutable list.
     */
    public void addLesson(Lesson lesson) {
        if (this.lessons == null || this.lessons.isEmpty()) {
            this.lessons = new ArrayList<Lesson>();
        }
        this.lessons.add(lesson);
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        // Ids of 100 or less are left out; reading such JSON back gives cid 0, since getLongValue
        // returns 0 for a missing key.
        if (this.cid > 100) {
            json.put("cid", this.cid);
        }
        json.put("cno", this.cno);
        json.put("term", this.term);
        json.put("name", this.name);
        json.put("teacher", this.teacher);
        json.put("color", color);
        json.put("lessons", createJSONArrayFromLessons());
        return json;
    }

    @Override
    public String toString() {
        return "Course [cno=" + this.cno + ", term=" + this.term + ", name="
                + this.name + ", teacher=" + this.teacher
                + ", color=" + this.color
                + ", lessons=" + lessons + "]";
    }

    /**
     * Expects lessons to be non-null. A colour of 0 is first replaced by a new one, and the value
     * from int2color is stored back on this course before it is given to each Subject. Each
     * Subject gets the course cid as yid.
     */
    public List<Subject> toSubjects() {
        List<Subject> subjects = new ArrayList<Subject>();
        if (color == 0)
            color = ColorUtils.newColor();
        this.color = ColorUtils.int2color(color);
        for (Lesson lesson : this.lessons) {
            Subject subject = new Subject();
            subject.yid = cid;
            subject.code = cno;
            subject.setColor(this.color);
            subject.name = name;
            subject.teacherName = teacher;
            subject.weekday = lesson.weekday;
            subject.oddEvenFlag = lesson.oddEvenFlag;
            subject.weekFrom = lesson.weekFrom;
            subject.weekTo = lesson.weekTo;
            subject.sectionFrom = lesson.sectionFrom;
            subject.sectionTo = lesson.sectionTo;
            subject.term = this.term;
            subject.location = lesson.location;
            subjects.add(subject);
        }
        return subjects;
    }
}
