/*
 * Holds one school's term calendar and section timetable. It is built from a JSON object and
 * written back through toJson to a per-school file named from its id. Static helpers read, save
 * and delete that file. The instance getters normalise missing or out-of-range values, so term,
 * first weekday, term length and start day each fall back to defaults. A per-school last-modified
 * string is kept in settings, keyed by id.
 */
package com.zenlebex.timetable.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenlebex.timetable.util.IOUtils;
import com.zenlebex.timetable.util.Str;
import com.zenlebex.timetable.util.USettings;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.impl.cookie.DateUtils;

public class BaseSchool {

    /**
     * Used by getCurTerm when the stored term is zero or below its lower bound.
     */
    public static final int DEFAULT_CURRENT_TERM = 2014151;
    public static final int DEFAULT_MAX_SECTION = 12;
    public static final String SCHOOL_DATA_FILE_TPL = "school%d.json";
    /**
     * Formatted with the school id to build the key of the last-modified setting.
     */
    private static final String KEY_SCHOOL_LAST_MODIFIED_TPL = "school_%d_data_";

    public String name;
    public long id;
    public String system;
    public Date startDate;
    public Date endDate;
    public String nextStartDate;
    public List<SectionTime> timeTable;
    public int city_id;
    public String city_name;
    /**
     * Zero unless the JSON or setMaxSection supplies a value.
     */
    protected int maxSection = 0;
    public int firstWeekday = 1;
    public String notice;
    public int curTerm = DEFAULT_CURRENT_TERM;
    protected boolean isStartDateVerified = false;

    public BaseSchool() {
        super();
    }

    public BaseSchool(String json) {
        this(JSON.parseObject(json));
    }

    public BaseSchool(JSONObject json) {
        id = json.getLongValue("id");
        name = json.getString("name");
        startDate = Dates.parseDateOrNull(json.getString("startDate"));
        endDate = Dates.parseDateOrNull(json.getString("endDate"));
        maxSection = json.getIntValue("maxSection");
        if (json.containsKey("timeTable")) {
            // A malformed timetable is logged and leaves timeTable null, which getTimeTable turns
            // into an empty list, so one bad field does not fail the whole school.
            try {
                timeTable = SectionTime.createTimeTable(json.getJSONArray("timeTable"));
            } catch (Exception e) {
                Log.e("School", "School" + this.id + " timetable parse error:" + json.toString());
            }
        }
        if (json.containsKey("firstWeekday")) {
            firstWeekday = json.getIntValue("firstWeekday");
            // only 7 is kept, anything else falls back to 1
            firstWeekday = firstWeekday == 7 ? firstWeekday : 1;
        }
        notice = json.getString("notice");
        // A missing key gives 0 here; getCurTerm maps that to the default.
        curTerm = json.getIntValue("curTerm");
        isStartDateVerified = json.getBooleanValue("isStartDateVerified");
    }

    public static void clearById(Context ctx, long schoolId) {
        if (!IOUtils.deleteFile(ctx, schoolFileName(schoolId))) {
            Log.e("School", "Failed to delete school file");
        }
    }

    @Nullable
    public static JSONObject readSchoolJson(Context ctx, long schoolId) {
        final String fileName = schoolFileName(schoolId);
        if (IOUtils.exists(ctx, fileName)) {
            return JSON.parseObject(IOUtils.readFile(ctx, fileName));
        }
        return null;
    }

    public static boolean saveSchool(Context ctx, long schoolId, String schoolJson) {
        return IOUtils.writeFile(ctx, BaseSchool.schoolFileName(schoolId), schoolJson);
    }

    /**
     * For example, id 12 gives "school12.json".
     */
    public static String schoolFileName(long schoolId) {
        return String.format(SCHOOL_DATA_FILE_TPL, schoolId);
    }

    public void dump() {
        Log.i("Config", this.toString());
        Log.i("Config", "SchoolTimeTable=" + timeTable);
    }

    public int getCurTerm() {
        int ret = curTerm;
        // Example: 0 and 20130 both return DEFAULT_CURRENT_TERM, while 20132 is returned
        // unchanged.
        if (ret == 0 || ret < 20131)
            return DEFAULT_CURRENT_TERM;
        return ret;
    }

    @Nullable
    public Date getEndDayOrNull() {
        return endDate;
    }

    public int getFirstWeekday() {
        int ret = this.firstWeekday;
        if (ret != 7)
            ret = 1;
        return ret;
    }

    /**
     * When the setting is empty, returns a fixed HTTP-format date string so callers always get a
     * value.
     */
    public String getLastModified(Context ctx) {
        String ret = USettings.getLastModified(ctx, String.format(KEY_SCHOOL_LAST_MODIFIED_TPL, id));
        if (Str.isEmpty(ret))
            ret = "Tue, 26 Feb 2012 03:17:35 GMT";
        return ret;
    }

    /**
     * Uses the day span between the start and end dates. When either date is missing, or the span
     * is under 10 or over 365 (e.g. 400), it returns 161 instead.
     */
    public int getMaxDaysOfCurTerm() {
        int ret = 161;
        if ((startDate != null) && endDate != null) {
            ret = Dates.daysBetween(startDate, endDate);
            if (ret < 10 || ret > 365) {  // invalid, fall back to the default
                ret = 161;
            }
        }
        return ret;
    }

    public int getMaxSection() {
        return maxSection;
    }

    /**
     * Falls back to the current time when no start date is known, so week calculations never see
     * null.
     */
    @NonNull
    public Date getStartDay() {
        return startDate == null ? new Date() : startDate;
    }

    @Nullable
    public Date getStartDayOrNull() {
        return startDate;
    }

    @NonNull
    public List<SectionTime> getTimeTable() {
        return timeTable == null ? Collections.<SectionTime>emptyList() : timeTable;
    }

    /**
     * Counts weeks from the start day using the normalised first weekday of 1 or 7.
     */
    public int getWeekOfTerm() {
        return Dates.weeksSince(getStartDay(), getFirstWeekday());
    }

    public boolean hasStartDate() {
        return startDate != null;
    }

    public boolean isAfterEndDate() {
        return endDate != null && new Date().after(endDate);
    }

    /**
     * A missing start date counts as not yet started.
     */
    public boolean isBeforeStartDate() {
        return startDate == null || new Date().before(startDate);
    }

    public boolean isNotNull() {
        return true;
    }

    public boolean isNull() {
        return false;
    }

    /**
     * Needs both the flag and a start date.
     */
    public boolean isStartDateVerified() {
        return isStartDateVerified && startDate != null;
    }

    public boolean save(Context ctx) {
        return BaseSchool.saveSchool(ctx, id, toJSONString());
    }

    public void setMaxSection(int maxSection) {
        this.maxSection = maxSection;
    }

    public void setStartDateVerified(boolean isStartDateVerified) {
        this.isStartDateVerified = isStartDateVerified;
    }

    /**
     * A null or empty list is ignored and the previous timetable is kept; otherwise the given list
     * itself is sorted in place and kept.
     */
    public void setTimeTable(List<SectionTime> timeTable) {
        if (timeTable != null && !timeTable.isEmpty()) {
            this.timeTable = timeTable;
            Collections.sort(this.timeTable);
        }
    }

    public String toJSONString() {
        return toJson().toJSONString();
    }

    /**
     * Writes the normalised first weekday and term rather than the raw fields, so a saved file
     * holds in-range values.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("id", id);
        json.put("name", name);
        json.put("startDate", startDate);
        json.put("endDate", endDate);
        json.put("maxSection", maxSection);
        json.put("timeTable", SectionTime.createJSONArray(this.timeTable));
        json.put("firstWeekday", getFirstWeekday());
        json.put("curTerm", getCurTerm());
        json.put("isStartDateVerified", isStartDateVerified);
        return json;
    }

    @Override
    public String toString() {
        return "School [name=" + name + ", id=" + id + ", system=" + system
                + ", startDate=" + startDate + ", endDate=" + endDate
                + ", nextStartDate=" + nextStartDate
                + ", maxSection=" + getMaxSection()
                + ", firstWeekday" + getFirstWeekday()
                + ", curTerm=" + curTerm
                + ", timeTable=" + timeTable
                + "]";
    }

    /**
     * An empty date is replaced by the current time formatted as an HTTP date.
     */
    public void updateLastModified(Context ctx, String date) {
        USettings.updateLastModified(ctx, String.format(KEY_SCHOOL_LAST_MODIFIED_TPL, id),
                TextUtils.isEmpty(date) ? DateUtils.formatDate(new Date()) : date);
    }

}
