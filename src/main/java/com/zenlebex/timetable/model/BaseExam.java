/*
 * Models one exam entry with its place, times, date, name, type and remarks, and classifies CET
 * exams from keywords in the name. The string setters compare with the old value and set a dirty
 * flag only on a change, and refresh clears it, so callers can tell whether an entry needs saving.
 * setName also re-guesses the type. Remarks are kept as a JSON string and parsed lazily into a
 * cached ExamRemark list, which the remark getters and remarksLabel read. Days left come from the
 * date string, falling back to week and weekday when the date gives no answer.
 */
package com.zenlebex.timetable.model;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zenlebex.timetable.util.Str;

import java.util.List;
import java.util.Locale;

import zenlebex.G;

public abstract class BaseExam extends BaseModel {

    /**
     * Matched against the upper-cased name, so any case of the Latin keyword counts; upper-casing
     * leaves the Chinese entries unchanged.
     */
    public static final String[] CET_KEYWORDS = {"四级", "4级", "CET", "六级", "6级"};
    public static final String[] CET_4_KEYCHAR = {"四", "4"};
    public static final String[] CET_6_KEYCHAR = {"六", "6"};
    /**
     * markExpire sets this to 2; no other value is assigned in this class.
     */
    public int state;
    private String location;
    private String startTime;
    private String endTime;
    private String date;
    private String name;
    private int type;
    /**
     * Set by the string setters when a value changes and cleared only by refresh.
     */
    private boolean dirty = false;
    protected String remarks;
    /**
     * Cache of the parsed remarks; null until getExamRemarks first runs.
     */
    private List<ExamRemark> _remarks;
    protected int week;
    protected int weekday;

    public static boolean containsCETKeyword(@Nullable String examName) {
        if (examName != null) {
            // Locale.US keeps upper-casing independent of the device locale.
            final String upperCName = examName.toUpperCase(Locale.US);
            for (String keyword : CET_KEYWORDS) {
                if (upperCName.contains(keyword))
                    return true;
            }
        }
        return false;
    }

    /**
     * Integer.MAX_VALUE (no known date), 1, 0 and every negative count each map to a fixed
     * one-character label; any other count prints as its number, e.g. 5 gives "5".
     */
    public static CharSequence daysLabel(int daysLeft) {
        if (daysLeft == Integer.MAX_VALUE)
            return "？";
        if (daysLeft == 1) {
            return "明";
        }
        if (daysLeft == 0) {
            return "今";
        }
        if (daysLeft < 0) {
            return "结";
        }
        return String.valueOf(daysLeft);
    }

    public static boolean isCET4(String name) {
        if (name != null) {
            // Matches the characters anywhere in the name with no keyword needed, so "CET4"
            // matches through "4".
            for (String keychar : CET_4_KEYCHAR) {
                if (name.contains(keychar))
                    return true;
            }
        }
        return false;
    }

    public static boolean isCET6(String name) {
        if (name != null) {
            for (String keychar : CET_6_KEYCHAR) {
                if (name.contains(keychar))
                    return true;
            }
        }
        return false;
    }

    // 1 = CET-4, 2 = CET-6
    public static boolean isCETType(int type) {
        return type == 1 || type == 2;
    }

    private void markDirty() {
        dirty = true;
    }

    public CharSequence daysLabel() {
        final int daysLeft = daysSinceNow();
        return daysLabel(daysLeft);
    }

    /**
     * Takes the value from Dates.daysSinceNow for the date string. When that is Integer.MAX_VALUE,
     * week is positive and weekday is non-negative, the count comes from the teaching week
     * instead, so an exam with no date but a known week still gets a count.
     */
    public int daysSinceNow() {
        int daysLeft = Dates.daysSinceNow(date);
        if (daysLeft == Integer.MAX_VALUE && week > 0 && weekday >= 0) {
            daysLeft = Dates.getDaysFromWeek(G.ctx(), week, weekday);
        }
        return daysLeft;
    }

    public String getDate() {
        return date;
    }

    public String getEndTime() {
        return endTime;
    }

    @NonNull
    public List<ExamRemark> getExamRemarks() {
        // Parses once; later calls return the same list until setExamRemarks replaces it.
        if (_remarks == null)
            _remarks = ExamRemark.parseRemarks(remarks);
        return _remarks;
    }

    public String getLocation() {
        return location;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the first remark flagged as other, or the shared NULL_INSTANCE rather than null when
     * there is none.
     */
    public ExamRemark getOtherRemark() {
        List<ExamRemark> remarks = getExamRemarks();
        if (!remarks.isEmpty()) {
            for (ExamRemark remark : remarks) {
                if (remark.isOther())
                    return remark;
            }
        }
        return ExamRemark.NULL_INSTANCE;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getStartTime() {
        return startTime;
    }

    public ExamRemark getTicketNoRemark() {
        List<ExamRemark> remarks = getExamRemarks();
        if (!remarks.isEmpty()) {
            for (ExamRemark remark : remarks) {
                if (remark.isTicktNo()) {
                    return remark;
                }
            }
        }
        return ExamRemark.NULL_INSTANCE;
    }

    public int getType() {
        return type;
    }

    /**
     * Runs only when type is not already 1 or 2 and the name has a CET keyword. CET-4 characters
     * are checked first, so "英语六级" gets 2 while a name holding both "4" and "6" gets 1. A keyword
     * with neither character, such as plain "CET", defaults to 1.
     */
    public void guessAndSetType() {
        if (!isCETType(type) && containsCETKeyword(name)) {
            if (isCET4(name)) {
                type = 1;
            } else if (isCET6(name)) {
                type = 2;
            } else {
                type = 1;
            }
        }
    }

    public boolean hasExamRemark() {
        return !getExamRemarks().isEmpty();
    }

    /**
     * True either by explicit type or by keyword, so a name whose type was never guessed still
     * counts.
     */
    public boolean isCET() {
        return isCETType(type) || containsCETKeyword(getName());
    }

    public boolean isDirty() {
        return dirty;
    }

    public void markExpire() {
        state = 2;
    }

    public void refresh() {
        dirty = false;
    }

    /**
     * Builds one "label：value" line per remark with a non-empty value, each ending in a newline;
     * returns an empty string when no remark qualifies.
     */
    public String remarksLabel() {
        StringBuilder remarksLabel = new StringBuilder();
        List<ExamRemark> remarks = getExamRemarks();
        if (!remarks.isEmpty()) {
            for (ExamRemark remark : remarks) {
                if (!remark.value.isEmpty()) {
                    remarksLabel.append(remark.label).append("：").append(remark.value).append("\n");
                }
            }
        }
        return remarksLabel.toString();
    }

    public void setDate(String date) {
        if (!Str.isEqual(this.date, date)) {
            markDirty();
            this.date = date;
        }
    }

    public void setEndTime(String endTime) {
        if (!Str.isEqual(this.endTime, endTime)) {
            markDirty();
            this.endTime = endTime;
        }
    }

    /**
     * The cache is set first, then the list is serialized to JSON and stored through setRemarks,
     * which marks the entry dirty only if the string differs.
     */
    public void setExamRemarks(List<ExamRemark> remarks) {
        _remarks = remarks;
        setRemarks(ExamRemark.createJSONArray(remarks).toJSONString());
    }

    public void setLocation(String location) {
        if (!Str.isEqual(this.location, location)) {
            markDirty();
            this.location = location;
        }
    }

    /**
     * A changed name re-runs guessAndSetType, which can move type from a non-CET value to 1 or 2
     * but never back.
     */
    public void setName(String name) {
        if (!Str.isEqual(this.name, name)) {
            markDirty();
            this.name = name;
            guessAndSetType();
        }
    }

    public void setRemarks(String remarks) {
        if (!Str.isEqual(this.remarks, remarks)) {
            markDirty();
            this.remarks = remarks;
        }
    }

    public void setStartTime(String startTime) {
        if (!Str.isEqual(this.startTime, startTime)) {
            markDirty();
            this.startTime = startTime;
        }
    }

    /**
     * Unlike the string setters, this setter and the two below do not touch the dirty flag.
     */
    public void setType(int type) {
        this.type = type;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    /**
     * Joins the short form of the date and timeString with a space.
     */
    public CharSequence timeLabel() {
        return Dates.shortDateOf(getDate()) + " " + timeString();
    }

    /**
     * Start "3" and end "4" give "3-4节"; start "08:00" with no end gives "08:00-?"; no start gives
     * "未知" whatever the end is. The section suffix is added only when the start is a single
     * character.
     */
    public String timeString() {
        StringBuilder timeLabel = new StringBuilder();
        if (Str.isEmpty(startTime)) {
            timeLabel.append("未知");
        } else {
            timeLabel.append(startTime).append("-");
            if (Str.isEmpty(endTime)) {
                timeLabel.append("?");
            } else {
                timeLabel.append(endTime);
                if (startTime.length() == 1)
                    timeLabel.append("节");
            }
        }
        return timeLabel.toString();
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("BaseExam{");
        sb.append("state=").append(state);
        sb.append(", location='").append(location).append('\'');
        sb.append(", startTime='").append(startTime).append('\'');
        sb.append(", endTime='").append(endTime).append('\'');
        sb.append(", date='").append(date).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", type=").append(type);
        sb.append(", dirty=").append(dirty);
        sb.append(", remarks='").append(remarks).append('\'');
        sb.append(", week='").append(week).append('\'');
        sb.append(", weekday='").append(weekday).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
