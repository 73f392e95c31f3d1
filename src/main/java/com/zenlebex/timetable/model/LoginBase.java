/*
 * Holds the signed-in user's account, credentials, school and timetable state, mostly in static
 * fields, so every instance reads and writes the same values. restore fills those fields from
 * SharedPreferences and then calls loadSchool before loadCustomerTimeTable; save and the
 * individual setters write values back. Timetables come from three places: a JSON file keyed by
 * school id, the school's default section times, and the user's selected timetable kept as JSON in
 * preferences. Term answers such as start day, first weekday, week of term and section count
 * prefer the user's choice, then the school, then fixed defaults. Subclasses supply school
 * loading, the network request and the refresh flow.
 */
package com.zenlebex.timetable.model;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.SparseArrayCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridato.yuns.ui.MyToasts;
import com.pridato.yuns.util.BroadcastMaster;
import com.zenlebex.timetable.provider.Subjects;
import com.zenlebex.timetable.service.AlarmIntentService;
import com.zenlebex.timetable.util.AES;
import com.zenlebex.timetable.util.AsyncHandler;
import com.zenlebex.timetable.util.DialogMaster;
import com.zenlebex.timetable.util.IOUtils;
import com.zenlebex.timetable.util.Str;
import com.zenlebex.timetable.util.YoujiaLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import zenlebex.ui.Toasts;

/**
 * 当前用户所用的帐号
 */
public abstract class LoginBase extends LoginPreferenceBase {
    /**
     * Preference key holding a timestamp; a value above 0 means alarms were set after the last
     * shutdown, and updateFlagOnShutdown resets it to 0.
     */
    public static final String ALARM_HAS_BEEN_SET = "alarm_has_been_set";
    public static final String COOKIE = "cookie";
    /**
     * Thirty minutes in milliseconds: 30 * 60 * 1000 = 1800000.
     */
    public static final long HALF_AN_HOUR = 1800000L;
    public static final String IS_PUSH_BIND = "is_push_bind";
    public static final String SCHOOL_ID = "schoolId";
    public static final String SCHOOL_KEY = "schoolKey";
    public static final String USER_TYPE = "userType";
    public static final String X_AUTH_TOKEN = "X-Auth-Token";
    public static final String START_DATE = "startDate";
    public static final String FIRST_WEEKDAY = "firstWeekday";
    public static final String KEY_LAST_AUTHED_TIME = "last_authed_time";


    public static final String YOUJIA_ACTION_REG_IN = "com.zenlebex.youjia.action.REG_IN";
    public static final String YOUJIA_ACTION_LOGIN_IN = "com.zenlebex.youjia.action.LOGIN_IN";
    public static final String LAST_BOOT = "last_boot";
    public static final String LAST_SHUTDOWN = "last_shutdown";

    public static final String PUSH_TAGS = "push_tags";
    protected static final String PUSH_TAG_CET4 = "CET4";
    protected static final String PUSH_TAG_CET6 = "CET6";

    public static final String PUSH_ID = "pushId";

    protected static final boolean DEBUG = YoujiaLog.DEBUG;

    /**
     * Static so the value is shared across instances; -1 means no boot time has been recorded.
     */
    protected static long lastBootTime = -1;
    /**
     * Written only by updateFlagOnShutdown, with the current time in milliseconds.
     */
    private static long lastShutdownTime = -1;

    /**
     * These static fields are shared by every instance; logout resets many of them, but userid,
     * phone, sex, idCard, the X/W keys and x_token are not reset there.
     */
    protected static String account;
    protected static String schoolKey = "";
    protected static long schoolId = -1;
    protected static String username;
    protected static String password;
    protected static String email;
    protected static String realname;
    protected static int sex = 1;
    protected static String phone;
    protected static String easid;
    protected static String easSession;
    protected static String idCard;
    protected static String cookie;
    protected static String userId;
    protected static String role;
    protected static String x_key;
    protected static String w_key;
    protected static String x_token;
    protected static String avatar;
    protected static String indenify_status;
    /**
     * auth_token 登录获取到的验证凭证
     */
    protected static String auth_token;
    /**
     * userid 现在为 学号
     */
    protected static String userid;
    /**
     * Persisted by save, read back by restore, and reset to 0 by logout.
     */
    protected static long latestFeedbackReplyTime = 0L;
    public boolean isNextTerm = false;
    private static String sInstallationId;
    /**
     * Set by loadCustomerTimeTable or selectTimeTable; it can be null before restore runs, so the
     * public getters fall back to a null-object timetable.
     */
    protected TimeTable selectedTimeTable;
    /**
     * Date string read with Dates.parseDate; when non-empty it overrides the school's start day in
     * getStartDay, hasStartDate, isBeforeStartDate and weekOfTerm.
     */
    protected String userSelectedStartDay;
    /**
     * 0 means the user made no choice; getFirstWeekday maps 7 to 7 and any other non-zero value to
     * 1.
     */
    protected int userSelectedFirstWeekday;
    protected long lastAuthedTime = 0;
    /**
     * Expiry in seconds, because isAuthTokenExpires compares it with currentTimeMillis / 1000; the
     * default 0 makes the token count as expired.
     */
    protected long expires_at = 0;
    /**
     * 查询所属的学校
     */
    protected BaseSchool baseSchool;


    /**
     * The inherited mContext and preference helpers (getInt, putString, putLong, editor) used
     * throughout come from the superclass.
     */
    public LoginBase(Context context) {
        super(context);
    }

    public static String getAuthToken() {
        return auth_token;
    }

    /**
     * Updates memory only; the token reaches preferences when save writes it under "auth_token".
     */
    public static void setAuthToken(String auth_token) {
        LoginBase.auth_token = auth_token;
    }

    public static String getPhone() {
        return phone;
    }

    /**
     * Reads the login preferences file directly, so it works from a static context such as a boot
     * receiver; 0 or a missing key gives false.
     */
    public static boolean isAlarmHasBeenSet(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences("youjia-login", 0);
        long alarmHasBeenSet = sharedPreferences.getLong(ALARM_HAS_BEEN_SET,
                0);
        return alarmHasBeenSet > 0;
    }

    /**
     * Missing or empty file content yields Collections.emptyList(), which cannot be modified, so
     * callers swap an empty result for a new ArrayList before adding.
     */
    @NonNull
    private List<TimeTable> getTimeTablesFromFile() {
        // The file name depends on the current schoolId, so each school keeps its own timetable
        // list and changing the id switches lists.
        String s = IOUtils.readFile(mContext, TimeTable.getFileName(schoolId));
        if (Str.isEmpty(s)) {
            return Collections.emptyList();
        }
        return TimeTable.createTimeTables(JSON.parseArray(s));
    }

    private String getUserSelectedStartDay() {
        return userSelectedStartDay;
    }

    /**
     * Compares the term stored when the start day was chosen with the current term, so a choice
     * from an earlier term does not count.
     */
    private boolean isUserSelectedStartDay() {
        int getTerm = getInt("latest_term_of_user_selected_startday", 0);
        return getTerm == getCurrentTerm();
    }

    /**
     * Records the shutdown time and clears the alarm flag in one edit, so isAlarmHasBeenSet
     * returns false until setAlarmHasBeenSet runs again.
     */
    public static void updateFlagOnShutdown(Context context) {
        lastShutdownTime = System.currentTimeMillis();
        SharedPreferences sp = context.getSharedPreferences("youjia-login", 0);
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong(LAST_SHUTDOWN, lastShutdownTime);
        edit.putLong(ALARM_HAS_BEEN_SET, 0);
        apply(edit);
    }

    /**
     * Appends without a duplicate check, unlike addTimeTables, and rewrites the whole file.
     */
    public void addTimeTable(TimeTable timeTable) {
        List<TimeTable> timetables = getTimeTablesFromFile();
        if (timetables == null || timetables.isEmpty()) {
            timetables = new ArrayList<>();
        }
        timetables.add(timeTable);
        saveTimeTables(timetables);
    }

    /**
     * Skips null or null-object entries and entries already present by equals, then rewrites the
     * file. Example: file [A], input [A, B, null] gives a saved list [A, B].
     */
    public void addTimeTables(List<TimeTable> tables) {
        if (tables == null || tables.isEmpty()) {
            return;
        }
        List<TimeTable> timetables = getTimeTablesFromFile();
        if (timetables == null || timetables.isEmpty()) {
            timetables = new ArrayList<>();
        }
        for (TimeTable table : tables) {
            if (table == null || table.isNull()) {
                continue;
            }
            if (!timetables.contains(table)) {
                timetables.add(table);
            }
        }
        saveTimeTables(timetables);
    }

    public abstract String currentUserInfo();

    /**
     * Only user-added timetables can be removed; null objects, school-provided tables and an empty
     * file all return without writing.
     */
    public void deleteTimeTable(TimeTable timeTable) {
        if (timeTable == null || timeTable.isNull()) {
            return;
        }
        if (!timeTable.isUserAdded) {
            return;
        }
        List<TimeTable> timetables = getTimeTablesFromFile();
        if (timetables == null || timetables.isEmpty()) {
            return;
        }
        // Removal matches by equals, so a different instance with equal content is removed too.
        timetables.remove(timeTable);
        saveTimeTables(timetables);
    }

    /**
     * Shows a progress dialog titled by the target, then starts the subclass request; both
     * callbacks dismiss the dialog before doing anything else.
     */
    public void doRefresh(final Activity activity, final AcademicAuthInfo info) {
        DialogMaster.showProgressDialog(activity,
                activity.getString(info.getTarget().reqTitleResId()));
        this.startReqTarget(info, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                DialogMaster.dismissDialog();
                // The target's result handler returns an error message, or an empty value when the
                // response is accepted.
                String errorMsg = info.getTarget()
                        .getResultHandler(mContext)
                        .handleResponse(response);
                if (Str.isEmpty(errorMsg)) {
                    // On success the request's credentials are stored through save and the calling
                    // activity is closed.
                    reqTargetSuccess(info);
                    activity.finish();
                } else {
                    Toasts.showFailure(mContext, errorMsg);
                }
            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                DialogMaster.dismissDialog();
                MyToasts.showVolleyError(error);
            }
        });
    }

    public String getAccount() {
        return account;
    }

    /**
     * Same value as the static getAuthToken, exposed through an instance method marked nullable.
     */
    @Nullable
    public String getAuthTokenOrNull() {
        return getAuthToken();
    }

    public String getAvatar() {
        return avatar;
    }

    public String getCookie() {
        return cookie;
    }

    /**
     * Groups subjects into courses, by cid when a subject has one, otherwise by name; the first
     * subject of a group creates the Course and later ones add their lesson. Example: (cid 5),
     * (cid 5), (no cid, "Art") gives two courses, the first holding both cid-5 lessons.
     */
    public List<Course> getCourses() {
        List<Subject> allSubjects = Subjects.getAllSubjects(mContext);
        List<Course> courses = new ArrayList<>();

        HashMap<Long, Course> cidCourseMap = new HashMap<>();
        HashMap<String, Course> nameCourseMap = new HashMap<>();
        Course course;
        for (Subject subject : allSubjects) {
            if (subject.hasCid()) {
                long cid = subject.getCid();
                course = cidCourseMap.get(cid);
                if (course != null) {
                    course.addLesson(subject.toLesson());
                } else {
                    course = new Course(subject);
                    cidCourseMap.put(cid, course);
                }

            } else {
                String courseName = subject.name;
                course = nameCourseMap.get(courseName);
                if (course != null) {
                    course.addLesson(subject.toLesson());
                } else {
                    course = new Course(subject);
                    nameCourseMap.put(courseName, course);
                }
            }
        }
        // Cid-based courses come first, then name-based ones; order inside each group follows
        // HashMap iteration, not the subject order.
        courses.addAll(cidCourseMap.values());
        courses.addAll(nameCourseMap.values());
        return courses;
    }

    /**
     * Falls back to BaseSchool.DEFAULT_CURRENT_TERM when no school is loaded.
     */
    public int getCurrentTerm() {
        if (baseSchool != null) {
            return baseSchool.getCurTerm();
        }
        return BaseSchool.DEFAULT_CURRENT_TERM;
    }

    public String getEasId() {
        return easid;
    }

    public String getEasSession() {
        return easSession;
    }

    public String getEmail() {
        return email;
    }

    @Nullable
    public Date getEndDayOrNull() {
        return baseSchool == null ? null : baseSchool.getEndDayOrNull();
    }

    /**
     * Examples: user chose 7 gives 7; user chose 3 gives 1; no user choice and school says 7 gives
     * 7; no choice and no school gives 1.
     */
    public int getFirstWeekday() {
        int firstWeekday = 1;
        if (userSelectedFirstWeekday != 0) {
            firstWeekday = userSelectedFirstWeekday == 7 ? 7 : 1;
        } else {
            if (baseSchool != null) {
                firstWeekday = baseSchool.getFirstWeekday();
            }
        }
        return firstWeekday;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getIndenify_status() {
        return indenify_status;
    }

    public long getLastAuthedTime() {
        return lastAuthedTime;
    }

    /**
     * Without a loaded school the term length defaults to 161 days.
     */
    public int getMaxDaysOfCurTerm() {
        return baseSchool == null ? 161 : baseSchool.getMaxDaysOfCurTerm();
    }

    public String getPassword() {

        return password;
    }

    public String getRealname() {
        return realname;
    }

    public String getRole() {
        return role;
    }

    public abstract <U extends BaseSchool> U getSchool();

    /**
     * Lazily adopts the loaded school's id when none is set yet, and persists it through
     * setSchoolId.
     */
    public long getSchoolId() {
        if (schoolId <= 0 && baseSchool != null) {
            setSchoolId(baseSchool.id);
        }
        return schoolId;
    }

    public String getSchoolKey() {
        return schoolKey;
    }

    public String getSchoolName() {
        return baseSchool == null ? "" : baseSchool.name;
    }

    /**
     * Returns an empty list when no school is loaded; otherwise whatever the school holds, which
     * the annotation allows to be null.
     */
    @Nullable
    public List<SectionTime> getSchoolSectionTimes() {
        return baseSchool == null ? Collections.<SectionTime>emptyList()
                : baseSchool.getTimeTable();
    }

    @Nullable
    public Date getSchoolStartDay() {
        return baseSchool == null ? null : baseSchool.startDate;
    }

    /**
     * Builds a new default timetable from the school's section times on every call, or a
     * null-object timetable without a school, so callers never receive null.
     */
    @NonNull
    public TimeTable getSchoolTimeTable() {
        return baseSchool == null
               ? TimeTable.createNull()
               : TimeTable.createDefaultTimeTable(baseSchool.getTimeTable());
    }

    public abstract String getSchoolUrl();

    /**
     * Keys each entry by its section number; if two entries share a number, the later one replaces
     * the earlier.
     */
    @NonNull
    public SparseArrayCompat<SectionTime> getSectionTimeMap() {
        SparseArrayCompat<SectionTime> sparseArrayCompat = new SparseArrayCompat<>();
        List<SectionTime> sectionTimes = getSectionTimes();
        for (SectionTime sectionTime : sectionTimes) {
            sparseArrayCompat.put(sectionTime.section, sectionTime);
        }
        return sparseArrayCompat;
    }

    /**
     * Uses the selected timetable only when it has section times; otherwise the school's section
     * times.
     */
    @NonNull
    public List<SectionTime> getSectionTimes() {
        return hasSelectedTimeTable() ? selectedTimeTable.getSectionTimes() :
                getSchoolSectionTimes();
    }

    /**
     * 未选择时间表时返回 createNull 的时间表，不返回 null。
     */
    @NonNull
    public TimeTable getSelectedTimeTable() {
        return selectedTimeTable != null ? selectedTimeTable : TimeTable.createNull();
    }

    public int getSex() {
        return sex;
    }

    /**
     * Unlike getSchoolName, which falls back to an empty string, this falls back to "school" plus
     * the id, e.g. "school42".
     */
    public String getShoolName() {
        return baseSchool == null ? "school" + schoolId : baseSchool.name;
    }

    /**
     * Reads the START_DATE preference written by setStartDate; it is separate from getStartDay,
     * which uses the user-selected day or the school.
     */
    public Date getStartDate() {
        return Dates.parseDate(getString(START_DATE, ""));
    }

    /**
     * Precedence: user-selected day, then the school's start day, then the current time.
     */
    public Date getStartDay() {
        return Str.isNotEmpty(userSelectedStartDay) ?
               Dates.parseDate(userSelectedStartDay)
                                                    : baseSchool != null
                                                      ? baseSchool.getStartDay()
                                                      : new Date();
    }

    @NonNull
    public TimeTable getTimeTable() {
        return hasSelectedTimeTable() ? selectedTimeTable : getSchoolTimeTable();
    }

    /**
     * Merges the file list with the school's default timetable and the selected one, each added
     * only if it is not a null object and not already present; the merged list is returned but not
     * saved.
     */
    @NonNull
    public List<TimeTable> getTimeTables() {
        List<TimeTable> timetables = getTimeTablesFromFile();
        if (timetables == null || timetables.isEmpty()) {
            timetables = new ArrayList<>();
        }
        TimeTable schoolTimeTable = getSchoolTimeTable();

        if (schoolTimeTable.isNotNull() && !timetables.contains(schoolTimeTable)) {
            timetables.add(schoolTimeTable);
        }

        TimeTable selectedTimeTable = getSelectedTimeTable();
        if (selectedTimeTable.isNotNull() && !timetables.contains(selectedTimeTable)) {
            timetables.add(selectedTimeTable);
        }
        return timetables;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * Values longer than 30 characters are treated as encrypted and decrypted; shorter ones are
     * returned as they are and re-stored encrypted through setUserid, so the next call decrypts
     * them. Example: a 10-character id is returned unchanged and then saved encrypted.
     */
    public String getUserid() {
        // 较长的值为已加密的 userid，较短的为明文，明文会被加密后重新存入
        String s = userid;
        if (Str.isNotEmpty(userid)) {
            if (userid.length() > 30) {
                s = AES.decrypt(userid);
            } else {
                setUserid(userid);
            }
        }
        return s;
    }

    public String getUsername() {
        return username;
    }

    public String getW_key() {
        return w_key;
    }

    public String getX_key() {
        return x_key;
    }

    public String getX_token() {
        return x_token;
    }

    /**
     * Calls loadSchool on every check, so the answer reflects a fresh load.
     */
    public boolean hasSchool() {
        loadSchool();
        return baseSchool != null && baseSchool.isNotNull();
    }

    /**
     * A selected timetable with no section times counts as unselected, so section lookups fall
     * back to the school.
     */
    public boolean hasSelectedTimeTable() {
        return selectedTimeTable != null && selectedTimeTable.isNotNull() &&
                !selectedTimeTable.getSectionTimes().isEmpty();
    }

    /**
     * && binds tighter than ||, so a non-empty user start day is enough on its own.
     */
    public boolean hasStartDate() {
        return Str.isNotEmpty(userSelectedStartDay) || baseSchool != null &&
                baseSchool.hasStartDate();
    }

    public boolean isAfterEndDate() {
        return baseSchool != null && baseSchool.isAfterEndDate();
    }

    /**
     * Current time in seconds against expires_at; with the default 0 this is always true.
     */
    public boolean isAuthTokenExpires() {
        return System.currentTimeMillis() / 1000 > expires_at;
    }

    /**
     * Returns true when no school is loaded, even if the user chose a start day; otherwise a
     * chosen day is compared with now, and without one the school decides.
     */
    public boolean isBeforeStartDate() {
        boolean before = true;
        if (baseSchool == null) {
            return true;
        }
        if (Str.isNotEmpty(userSelectedStartDay)) {
            Date start = Dates.parseDate(userSelectedStartDay);
            before = new Date().before(start);
        } else {
            before = baseSchool.isBeforeStartDate();
        }
        return before;
    }

    /**
     * 是否是 新生 ,新生没帐号
     */
    public boolean isNoAccountFreshMan() {
        return false;
    }

    /**
     * Needs both a stored userid and a password; noSystemUser is its exact negation.
     */
    public boolean isSystemUser() {
        return Str.isNotEmpty(userid) && Str.isNotEmpty(password);
    }

    /**
     * Checks the selected timetable, else the school default, but only if the school has a
     * timeTable. It is valid only with more than 3 sections, none invalid. Example: 4 valid
     * sections give true, 3 give false.
     */
    public boolean isTimeTableValid() {
        TimeTable timeTable = hasSelectedTimeTable() ? selectedTimeTable
                                                     : (baseSchool == null || baseSchool.timeTable == null
                                                        ? null : getSchoolTimeTable());
        if (timeTable != null) {
            List<SectionTime> sectionTimes = timeTable.getSectionTimes();
            if (sectionTimes.size() > 3) {
                for (SectionTime sectionTime : sectionTimes) {
                    if (sectionTime.isInvalid()) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Strings containing "timeTable" are parsed as a whole TimeTable object; any other non-empty
     * string is read as a bare array of section times. Empty input or any parse error leaves a
     * null-object timetable instead of null.
     */
    protected void loadCustomerTimeTable(String json) {
        if (Str.isNotEmpty(json)) {
            try {
                if (json.contains("timeTable")) {
                    selectedTimeTable = new TimeTable(JSON.parseObject(json));
                } else {
                    selectedTimeTable = TimeTable.createDefaultTimeTable(
                            SectionTime.createTimeTable(JSON.parseArray(json)));
                    // 旧格式存的时间表，作为用户添加的时间表加入列表
                    selectedTimeTable.isUserAdded = true;
                    addTimeTables(Collections.singletonList(selectedTimeTable));
                }
            } catch (Exception e) {
                e.printStackTrace();
                selectedTimeTable = TimeTable.createNull();
            }
        } else {
            selectedTimeTable = TimeTable.createNull();
        }
    }

    protected abstract void loadSchool();

    /**
     * Clears every key in this preference editor, then the cached school data, then the in-memory
     * fields.
     */
    public void logout() {
        SharedPreferences.Editor editor = editor();
        editor.clear();
        editor.apply();

        // Must run before schoolId is reset below, since it needs the id of the school being
        // cleared.
        BaseSchool.clearById(mContext, schoolId);
        account = null;
        baseSchool = null;
        schoolKey = "";
        schoolId = -1;
        password = null;
        easid = null;
        easSession = null;
        email = null;
        username = null;
        realname = null;
        avatar = null;
        auth_token = null;
        indenify_status = null;
        latestFeedbackReplyTime = 0L;
        userId = null;
        cookie = null;
        role = null;
    }

    /**
     * The school's section count is used only when above 6; otherwise the current timetable's
     * maximum if positive, else 12. Example: school reports 5, timetable maximum is 10, so the
     * result is 10.
     */
    public int maxSection() {
        int maxSection;
        if (baseSchool != null && baseSchool.getMaxSection() > 6) {
            maxSection = baseSchool.getMaxSection();
        } else {
            TimeTable timeTable = getTimeTable();
            maxSection = timeTable != null && timeTable.isNotNull() && timeTable.maxSection() > 0
                         ? timeTable.maxSection()
                         : 12;
        }
        return maxSection;
    }

    /**
     * Upper bound for editing: the school's count when above 6, otherwise 16.
     */
    public int maxSectionForEdit() {
        return baseSchool != null && baseSchool.getMaxSection() > 6
               ? baseSchool.getMaxSection()
               : 16;
    }

    /**
     * Lower bound for editing: the school's count when above 6, otherwise 8.
     */
    public int minMaxSectionForEdit() {
        return baseSchool != null && baseSchool.getMaxSection() > 6
               ? baseSchool.getMaxSection()
               : 8;
    }

    public boolean noSystemUser() {
        return Str.isEmpty(userid) || Str.isEmpty(password);
    }

    public boolean noUser() {
        return true;
    }

    /**
     * Removes earlier-term subjects first, then asks the alarm service to refresh and reschedule.
     */
    protected void onSchoolUpdated(BaseSchool baseSchool) {
        removeSubjectBeforeCurrentTerm();
        AlarmIntentService.startActionRefreshAndSchedule(mContext);
    }

    protected abstract void prepareRestore();

    public abstract void refresh(
            FragmentActivity context,
            Targets target);

    /**
     * 删除 之前学期的课表
     */
    public void removeSubjectBeforeCurrentTerm() {
        // The last term already cleaned is stored, so the deletion runs at most once per term
        // change.
        final int term = getInt("has_removed_subjects_before_term", 0);
        final int currentTerm = getCurrentTerm();
        if (term != currentTerm) {
            AsyncHandler.post(new Runnable() {

                @Override
                public void run() {
                    Subjects.deleteBeforeTerm(mContext, currentTerm);
                    // The flag is written only after the deletion finishes on the background
                    // handler, so a second call before then posts another deletion.
                    putInt("has_removed_subjects_before_term", currentTerm);
                }
            });
        }
    }

    /**
     * Copies the request's credentials into the static fields and persists them through save;
     * userid is stored as given, and getUserid encrypts it later if it has 30 characters or fewer.
     */
    public void reqTargetSuccess(AcademicAuthInfo info) {
        userid = info.getUserid();
        password = info.getPassword();
        easid = info.getEasId();
        save();
    }

    /**
     * 仅仅从Sp读取到变量中
     */
    protected void restore(SharedPreferences sp) {
        // Keys mirror those written by save and the setters; defaults of null, "", -1 or 0 mark
        // values that were never stored.
        userid = sp.getString("userid", null);
        account = sp.getString("account", null);
        username = sp.getString("uname", null);
        password = sp.getString("password", null);
        easid = sp.getString("easid", null);
        easSession = sp.getString("easSession", null);
        schoolKey = sp.getString(SCHOOL_KEY, "");
        schoolId = sp.getLong(SCHOOL_ID, -1);
        setLastAuthedTime(sp.getLong(KEY_LAST_AUTHED_TIME, 0));
        email = sp.getString("email", null);
        realname = sp.getString("realname", null);
        avatar = sp.getString("avatar", null);
        sex = sp.getInt("sex", -1);
        phone = sp.getString("phone", null);

        x_key = sp.getString("X_key", null);
        w_key = sp.getString("W_key", null);
        x_token = sp.getString("x_token", null);

        indenify_status = sp.getString("indenify", null);

        userSelectedStartDay = sp.getString("userSelectedStartDay", null);
        latestFeedbackReplyTime = sp.getLong("latestFeedbackReplyTime", 0);
        userSelectedFirstWeekday = sp.getInt("user_selected_first_weekday", 0);
        auth_token = sp.getString("auth_token", null);
        expires_at = sp.getLong("auth_token_expires_at", 0);
        // The school is loaded before the custom timetable because that step may write to the
        // school-specific timetable file.
        loadSchool();

        loadCustomerTimeTable(sp.getString("customer_time_table", null));
    }

    /**
     * Writes every value through one editor and applies it asynchronously, so a read right after
     * may still see the previous state on disk.
     */
    public void save() {
        SharedPreferences.Editor edit = editor();

        edit.putString("userid", userid);
        edit.putString("account", account);
        edit.putString("uname", username);
        edit.putString("password", password);
        edit.putString("easid", easid);
        edit.putString("easSession", easSession);
        edit.putLong(SCHOOL_ID, schoolId);
        edit.putLong(KEY_LAST_AUTHED_TIME, lastAuthedTime);

        edit.putString("email", email);
        edit.putString("realname", realname);
        edit.putString("avatar", avatar);
        edit.putInt("sex", sex);
        edit.putString("phone", phone);

        edit.putString("auth_token", auth_token);

        edit.putString("X_key", x_key);
        edit.putString("W_key", w_key);
        edit.putString("x_token", x_token);
        edit.putString("indenify", indenify_status);
        edit.putLong("auth_token_expires_at", expires_at);
        edit.putLong("latestFeedbackReplyTime", latestFeedbackReplyTime);

        edit.apply();
    }

    /**
     * Replaces the file for the current schoolId with a JSON array of each timetable's toJson
     * output.
     */
    public void saveTimeTables(List<TimeTable> timeTables) {
        JSONArray jsonArray = new JSONArray();
        for (TimeTable timeTable : timeTables) {
            jsonArray.add(timeTable.toJson());
        }

        IOUtils.writeFile(mContext, TimeTable.getFileName(schoolId),
                jsonArray.toJSONString());
    }

    public void selectSchool(final Activity activity) {

    }

    /**
     * Ignores null objects, then keeps the choice in memory and under "customer_time_table", which
     * restore reloads through loadCustomerTimeTable. After that it updates the subject widget and
     * resets subject alarms.
     */
    public void selectTimeTable(TimeTable timeTable) {
        if (timeTable == null || timeTable.isNull()) {
            return;
        }
        selectedTimeTable = timeTable;
        putString("customer_time_table", timeTable.toJson().toJSONString());
        BroadcastMaster.notifySubjectWidgetUpdate(mContext);
        AlarmIntentService.startActionRefreshAndSetSubjectAlarm(mContext);
    }

    public void setAccount(String account) {
        this.account = account;
        putString("account", account);
    }

    /**
     * Stores the current time, so isAlarmHasBeenSet sees a value above 0.
     */
    public void setAlarmHasBeenSet() {
        putLong(ALARM_HAS_BEEN_SET, System.currentTimeMillis());
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
        putString("avatar", avatar);
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
        putString(COOKIE, cookie);
    }

    public void setEasId(String easid) {
        this.easid = easid;
        putString("easid", easid);
    }

    public void setEasSession(String easSession) {
        this.easSession = easSession;
        putString("easSession", easSession);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Writes FIRST_WEEKDAY, a key separate from "user_selected_first_weekday", which is the one
     * getFirstWeekday reads.
     */
    public void setFirstWeekday(int firstWeekday) {
        putInt(FIRST_WEEKDAY, firstWeekday);
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
        putString("idCard", idCard);
    }

    public void setIndenify_status(String indenify_status) {
        this.indenify_status = indenify_status;
    }

    public void setLastAuthedTime(long lastAuthedTime) {
        this.lastAuthedTime = lastAuthedTime;
    }

    public void setPassword(String password) {
        this.password = password;
        putString("password", password);
    }

    public void setRealname(String realname) {
        this.realname = realname;
        putString("realname", realname);
    }

    public void setRole(String role) {
        this.role = role;
        putString("role", role);
    }

    public void setSchoolId(long schoolId) {
        this.schoolId = schoolId;
        putLong(SCHOOL_ID, schoolId);
    }

    public void setSex(int sex) {
        LoginBase.sex = sex;
    }

    public void setStartDate(Date date) {
        putString(START_DATE, Dates.formatDate(date));
    }

    /**
     * Returns false for null. Otherwise it sets the school and schoolId in memory and saves the
     * school; the update hooks run only when that save succeeds.
     */
    protected boolean setSupperSchool(BaseSchool baseSchool) {
        if (baseSchool == null) {
            return false;
        }

        this.baseSchool = baseSchool;
        schoolId = baseSchool.id;

        final boolean succeed = baseSchool.save(mContext);
        if (succeed) {
            onSchoolUpdated(baseSchool);
        }
        return succeed;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        putString("userId", userId);
    }

    public void setUserSelectedFirstWeekday(int userSelectedFirstWeekday) {
        if (DEBUG) {
            YoujiaLog.d("userSelectedFirstWeekday#" + userSelectedFirstWeekday);
        }
        this.userSelectedFirstWeekday = userSelectedFirstWeekday;
        putInt("user_selected_first_weekday", userSelectedFirstWeekday);
    }

    /**
     * Writes only when the value changes; null is always written, which clears the user's choice.
     */
    public void setUserSelectedStartDay(String startDay) {
        if (DEBUG) {
            YoujiaLog.d("userSelectedStartDay#" + startDay);
        }
        if (startDay == null || !startDay.equals(userSelectedStartDay)) {
            this.userSelectedStartDay = startDay;
            putString("userSelectedStartDay", startDay);
        }
    }

    /**
     * userid 加密后存入
     */
    public void setUserid(String userid) {
        // The encrypted form is kept both in memory and in preferences; getUserid decrypts it
        // because its length exceeds 30.
        LoginBase.userid = AES.encrypt(userid);
        putString("userid", LoginBase.userid);
    }

    public void setUsername(String username) {
        this.username = username;
        putString("uname", username);
    }

    public void setW_key(String w_key) {
        this.w_key = w_key;
        putString("W_key", w_key);
    }

    public void setX_key(String x_key) {
        this.x_key = x_key;
        putString("X_key", x_key);
    }

    public void setX_token(String x_token) {
        this.x_token = x_token;
        putString("x_token", x_token);
    }

    public abstract void startReqTarget(
            AcademicAuthInfo info,
            Response.Listener<String> listener,
            Response.ErrorListener errorListener);

    public void tryDownloadSubjects(Activity activity) {

    }

    /**
     * With a user start day, whole weeks are counted from it using getFirstWeekday; otherwise the
     * school's value is used, or 0 without a school.
     */
    public int weekOfTerm() {
        return Str.isNotEmpty(userSelectedStartDay) ? Dates.weeksSince(
                Dates.parseDate(userSelectedStartDay), getFirstWeekday())
                                                    : baseSchool == null
                                                      ? 0
                                                      : baseSchool.getWeekOfTerm();
    }
}
