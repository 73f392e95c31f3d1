/*
 * Extends the base school record with college, campus, major and enrollment year. It converts to
 * and from JSON using the same flat keys in both directions, so toJson output can be read back by
 * the JSON constructor. hasAllEnrollment tells whether these details are complete.
 */
package com.zenlebex.youjia.model;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pridato.yuns.model.College;
import com.pridato.yuns.model.SchoolCampus;
import com.pridato.yuns.model.SchoolMajor;
import com.zenlebex.timetable.model.BaseSchool;
import com.zenlebex.timetable.model.Dates;
import com.zenlebex.timetable.util.Str;

public class School extends BaseSchool {
    /**
     * Zero marks an unknown enrollment year. hasAllEnrollment treats any year not above zero as
     * incomplete.
     */
    public final static int INVALID_ENROLL_YEAR = 0;
    public static final String TAG = "School";
    public College college;
    public SchoolCampus campus;
    public SchoolMajor major;
    public int enrollYear = INVALID_ENROLL_YEAR;

    /**
     * Leaves college, campus and major null, so callers must set them before hasAllEnrollment.
     */
    public School() {
    }

    /**
     * Missing keys give id 0 and a null name, because fastjson's getIntValue defaults to 0 and
     * getString to null. The three parts are never null after this constructor.
     */
    public School(JSONObject json) {
        super(json);
        college = new College();
        college.id = json.getIntValue("college_id");
        college.name = json.getString("college_name");

        campus = new SchoolCampus();
        campus.id = json.getIntValue("campus_id");
        campus.name = json.getString("campus_name");

        major = new SchoolMajor();
        major.id = json.getIntValue("major_id");
        major.name = json.getString("major_name");

        enrollYear = json.getIntValue("enrollYear");
    }

    public School(String schoolJson) {
        this(JSON.parseObject(schoolJson));
    }

    /**
     * 创建一个测试用的默认School对象
     */
    public static School createTestSchool() {
        School s = new School();
        s.id = 1988L;
        s.curTerm = DEFAULT_CURRENT_TERM;
        s.startDate = Dates.dateOf("2014-09-03");
        s.maxSection = 12;
        s.name = "城市测试大学";
        return s;
    }

    @Override
    public void dump() {
        super.dump();
        Log.i("Config", "School campus=[" + (campus == null ? "null" : campus.id + "," + campus.name) + "],"
                + "college=[" + (college == null ? "null" : college.id + "," + college.name) + "],"
                + "major=[" + (major == null ? "null" : major.id + "," + major.name) + "]," + "enrollYear=" + enrollYear);
    }

    /**
     * True only when all three names are non-empty and enrollYear is positive. It dereferences
     * college, campus and major without null checks.
     */
    public boolean hasAllEnrollment() {
        return Str.isNotEmpty(campus.name)
                && Str.isNotEmpty(major.name)
                && Str.isNotEmpty(college.name)
                && enrollYear > 0
                ;
    }

    @Override
    public JSONObject toJson() {
        final JSONObject json = super.toJson();
        // Null parts are left out of the output, while enrollYear is always written.
        if (college != null) {
            json.put("college_id", college.id);
            json.put("college_name", college.name);
        }
        if (campus != null) {
            json.put("campus_id", campus.id);
            json.put("campus_name", campus.name);
        }
        if (major != null) {
            json.put("major_id", major.id);
            json.put("major_name", major.name);
        }
        json.put("enrollYear", enrollYear);
        return json;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("School{");
        sb.append(super.toString()).append("\n");
        sb.append(" college=").append(college);
        sb.append(", campus=").append(campus);
        sb.append(", major=").append(major);
        sb.append('}');
        return sb.toString();
    }

}
