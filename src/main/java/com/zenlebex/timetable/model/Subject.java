package com.zenlebex.timetable.model;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.support.v4.util.SparseArrayCompat;

import com.zenlebex.timetable.provider.ProviderConfig;
import com.zenlebex.timetable.util.ColorUtils;

import java.util.Comparator;

/**
 * One lesson time of a subject: a row of the "subjects" table (SubjectDatabaseHelper). A subject
 * with several weekly times has one row per time, all sharing the name.
 * <p>
 * weekday is 0-based (0 = Monday .. 6 = Sunday). The row applies in weeks weekFrom..weekTo; with
 * oddEvenFlag 1 only in the odd ones, with 2 only in the even ones, with 0 in all of them.
 * It is Parcelable only (not Serializable), so Intent.putExtra(String, Subject) is not ambiguous.
 */
public class Subject implements BaseColumns, Parcelable, Cloneable {

    public static final Uri CONTENT_URI = Uri.parse("content://" + ProviderConfig.PACKAGE_NAME + ".provider/subjects");

    /**
     * The columns of every field, so Subject(Cursor) fills them all.
     */
    public static final String[] SUBJECT_QUERY_COLUMNS = {
            "_id", "code", "name", "teacherName", "location", "weekday", "weekFrom", "weekTo",
            "sectionFrom", "sectionTo", "color", "ahead", "oddEvenFlag", "sourceFrom", "term", "yid"};

    /**
     * One row per distinct name and teacher, for the name autocomplete.
     */
    public static final String[] DISTINCT_NAME_QUERY_COLUMNS = {"distinct name", "teacherName"};

    public static final int WEEK_FLAG_ODD = 1;
    public static final int WEEK_FLAG_EVEN = 2;

    /**
     * sourceFrom of a subject the academic import stored; subjects the user adds keep 0.
     */
    public static final int SOURCE_FROM_IMPORT = 1;

    /**
     * Orders by first section, then by last section.
     */
    public static final Comparator<Subject> sSectionFromComparator = new Comparator<Subject>() {
        @Override
        public int compare(Subject lhs, Subject rhs) {
            if (lhs.sectionFrom != rhs.sectionFrom) {
                return lhs.sectionFrom < rhs.sectionFrom ? -1 : 1;
            }
            return lhs.sectionTo < rhs.sectionTo ? -1 : (lhs.sectionTo == rhs.sectionTo ? 0 : 1);
        }
    };

    public static final Creator<Subject> CREATOR = new Creator<Subject>() {
        @Override
        public Subject createFromParcel(Parcel in) {
            return new Subject(in);
        }

        @Override
        public Subject[] newArray(int size) {
            return new Subject[size];
        }
    };

    public int _id = 0;
    public String code;
    public String name;
    public String teacherName;
    public String location;
    public int weekday;
    public int weekFrom;
    public int weekTo;
    public int sectionFrom;
    public int sectionTo;
    private int color;
    /**
     * Minutes before the class starts that its reminder goes off; 0 means the default lead time.
     */
    public int ahead;
    public int oddEvenFlag;
    public int sourceFrom;
    public int term;
    /**
     * The course id (cid) of the academic system; -1 when the subject has none.
     */
    public long yid = -1;

    /**
     * A new subject gets a color of its own; Course.toSubjects replaces it with the course color.
     */
    public Subject() {
        color = ColorUtils.int2color(ColorUtils.newColor());
    }

    /**
     * Reads the columns the cursor has; fields without a column keep their defaults, so the
     * reduced DISTINCT_NAME_QUERY_COLUMNS rows work too.
     */
    public Subject(Cursor cursor) {
        _id = getInt(cursor, "_id", 0);
        code = getString(cursor, "code");
        name = getString(cursor, "name");
        teacherName = getString(cursor, "teacherName");
        location = getString(cursor, "location");
        weekday = getInt(cursor, "weekday", 0);
        weekFrom = getInt(cursor, "weekFrom", 0);
        weekTo = getInt(cursor, "weekTo", 0);
        sectionFrom = getInt(cursor, "sectionFrom", 0);
        sectionTo = getInt(cursor, "sectionTo", 0);
        color = getInt(cursor, "color", 0);
        ahead = getInt(cursor, "ahead", 0);
        oddEvenFlag = getInt(cursor, "oddEvenFlag", 0);
        sourceFrom = getInt(cursor, "sourceFrom", 0);
        term = getInt(cursor, "term", 0);
        int yidIndex = cursor.getColumnIndex("yid");
        yid = yidIndex < 0 || cursor.isNull(yidIndex) ? -1 : cursor.getLong(yidIndex);
    }

    protected Subject(Parcel in) {
        _id = in.readInt();
        code = in.readString();
        name = in.readString();
        teacherName = in.readString();
        location = in.readString();
        weekday = in.readInt();
        weekFrom = in.readInt();
        weekTo = in.readInt();
        sectionFrom = in.readInt();
        sectionTo = in.readInt();
        color = in.readInt();
        ahead = in.readInt();
        oddEvenFlag = in.readInt();
        sourceFrom = in.readInt();
        term = in.readInt();
        yid = in.readLong();
    }

    private static String getString(Cursor cursor, String column) {
        int index = cursor.getColumnIndex(column);
        return index < 0 ? null : cursor.getString(index);
    }

    private static int getInt(Cursor cursor, String column, int defValue) {
        int index = cursor.getColumnIndex(column);
        return index < 0 || cursor.isNull(index) ? defValue : cursor.getInt(index);
    }

    /**
     * The oddEvenFlag of the rows that do not take place in the week: the even-week rows (2) in
     * an odd week, the odd-week rows (1) in an even week. Rows with flag 0 take place every week.
     */
    public static int excludeWeekFlag(int week) {
        return week % 2 != 0 ? WEEK_FLAG_EVEN : WEEK_FLAG_ODD;
    }

    /**
     * "1-16周", "3周" for one week, with " 单周" or " 双周" added for odd or even weeks only.
     */
    public static CharSequence getWeekRangeLabel(int weekFrom, int weekTo, int oddEvenFlag) {
        StringBuilder label = new StringBuilder();
        if (weekFrom == weekTo) {
            label.append(weekFrom);
        } else {
            label.append(weekFrom).append("-").append(weekTo);
        }
        label.append("周");
        if (oddEvenFlag == WEEK_FLAG_ODD) {
            label.append(" 单周");
        } else if (oddEvenFlag == WEEK_FLAG_EVEN) {
            label.append(" 双周");
        }
        return label.toString();
    }

    /**
     * "周一" for 0 .. "周日" for 6.
     */
    public static CharSequence getWeekday(int weekday) {
        return "周" + DayOfWeek.Of(weekday).getChineseName();
    }

    /**
     * "3-4节", or "3节" when the range is one section.
     */
    public static CharSequence getSectionRangeLabel(int from, int to) {
        return (from == to ? String.valueOf(from) : from + "-" + to) + "节";
    }

    /**
     * Every column but _id, so inserting a clone of a stored subject makes a new row.
     */
    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("code", code);
        values.put("name", name);
        values.put("teacherName", teacherName);
        values.put("location", location);
        values.put("weekday", weekday);
        values.put("weekFrom", weekFrom);
        values.put("weekTo", weekTo);
        values.put("sectionFrom", sectionFrom);
        values.put("sectionTo", sectionTo);
        values.put("color", color);
        values.put("ahead", ahead);
        values.put("oddEvenFlag", oddEvenFlag);
        values.put("sourceFrom", sourceFrom);
        values.put("term", term);
        values.put("yid", yid);
        return values;
    }

    public boolean hasCid() {
        return yid > 0;
    }

    public long getCid() {
        return yid;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * This row's time as a Lesson of its Course.
     */
    public Lesson toLesson() {
        Lesson lesson = new Lesson();
        lesson.weekday = weekday;
        lesson.oddEvenFlag = oddEvenFlag;
        lesson.weekFrom = weekFrom;
        lesson.weekTo = weekTo;
        lesson.sectionFrom = sectionFrom;
        lesson.sectionTo = sectionTo;
        lesson.location = location;
        return lesson;
    }

    /**
     * "08:00-09:40": the start of the first section and the end of the last one, from the
     * section times keyed by section number. Without both times it gives the section label, e.g.
     * "1-2节".
     */
    public String classTimeRange(SparseArrayCompat<SectionTime> sectionTimeMap) {
        SectionTime first = sectionTimeMap == null ? null : sectionTimeMap.get(sectionFrom);
        SectionTime last = sectionTimeMap == null ? null : sectionTimeMap.get(sectionTo);
        if (first != null && last != null && first.getStartTime() != null && last.getEndTime() != null) {
            return first.getStartTime() + "-" + last.getEndTime();
        }
        return getSectionRangeLabel(sectionFrom, sectionTo).toString();
    }

    @Override
    public Subject clone() {
        try {
            return (Subject) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(_id);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(teacherName);
        dest.writeString(location);
        dest.writeInt(weekday);
        dest.writeInt(weekFrom);
        dest.writeInt(weekTo);
        dest.writeInt(sectionFrom);
        dest.writeInt(sectionTo);
        dest.writeInt(color);
        dest.writeInt(ahead);
        dest.writeInt(oddEvenFlag);
        dest.writeInt(sourceFrom);
        dest.writeInt(term);
        dest.writeLong(yid);
    }

    @Override
    public String toString() {
        return "Subject{_id=" + _id + ", name='" + name + "', teacherName='" + teacherName
                + "', location='" + location + "', weekday=" + weekday + ", weeks=" + weekFrom + "-" + weekTo
                + ", oddEvenFlag=" + oddEvenFlag + ", sections=" + sectionFrom + "-" + sectionTo
                + ", color=" + color + ", term=" + term + ", yid=" + yid + ", sourceFrom=" + sourceFrom + "}";
    }
}
