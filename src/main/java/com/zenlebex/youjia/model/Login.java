/*
 * Keeps the signed-in user's session as one process-wide instance. Login, registration and profile
 * replies from the server are copied into the user fields and a School, then written through
 * save(); after that, push registration, push tags and analytics sign-in are started. Switching
 * users goes through clearDataBase, so the previous user's local alarms, subject reminders,
 * timetable and exam data are wiped before the new data is stored. School changes go through
 * setSchool, which counts university moves, persists the id and hands the school to the base class
 * on a background thread. logout undoes the push and analytics state and drops the singleton, so
 * the next getLogin rebuilds it from the saved settings.
 */
package com.zenlebex.youjia.model;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushManager;
import com.umeng.analytics.MobclickAgent;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.EasDataReq;
import com.pridato.yuns.http.request.RegisterPushReq;
import com.pridato.yuns.http.response.BaseResult;
import com.pridato.yuns.http.response.LoginResult;
import com.pridato.yuns.http.response.RegResult;
import com.pridato.yuns.http.response.UserInfoResult;
import com.pridato.yuns.model.College;
import com.pridato.yuns.model.SchoolCampus;
import com.pridato.yuns.model.SchoolMajor;
import com.pridato.yuns.model.University;
import com.pridato.yuns.model.User;
import com.pridato.yuns.model.UserInfoUniversity;
import com.pridato.yuns.ui.UpImportActivity;
import com.pridato.yuns.util.AvatarUtils;
import com.pridato.yuns.util.BroadcastMaster;
import com.pridato.yuns.util.XGPush;
import com.pridato.yuns.util.XGPushReceiver;
import com.zenlebex.timetable.model.AcademicAuthInfo;
import com.zenlebex.timetable.model.BaseSchool;
import com.zenlebex.timetable.model.LoginBase;
import com.zenlebex.timetable.model.Targets;
import com.zenlebex.timetable.provider.AlarmDatabaseHelper;
import com.zenlebex.timetable.provider.Alarms;
import com.zenlebex.timetable.provider.SubjectDatabaseHelper;
import com.zenlebex.timetable.provider.TimetableDatabaseHelper;
import com.zenlebex.timetable.provider.TopExamDatabaseHelper;
import com.zenlebex.timetable.util.AsyncHandler;
import com.zenlebex.timetable.util.FileUtils;
import com.zenlebex.timetable.util.Str;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import zenlebex.G;

public class Login extends LoginBase {
    private static final String TAG = "Login";
    /**
     * Single shared instance, created lazily by getLogin and reset to null by logout.
     */
    private static Login _instance;
    /**
     * How many times the user has moved to another university since the first full enrollment.
     */
    private static int updateUniversityNum;
    /**
     * Current school. It is null until loadSchool or setSchool fills it, and becomes a NullSchool
     * when no school id is stored.
     */
    School school;

    /**
     * Private so that instances come only from getLogin. The saved preferences are read back at
     * once through prepareRestore.
     */
    private Login(Context context) {
        super(context);
        prepareRestore();
    }

    public static File createAvatarFile(Context context, String accessKey) {
        return FileUtils.getAvatarFile(context, accessKey);
    }

    /**
     * The file name is the phone plus ".jpg", so the phone must be set before this call. With no
     * phone, Java string concatenation makes the name "null.jpg".
     */
    public static File currentUserAvatarFile(Context mContext) {
        return createAvatarFile(mContext, getPhone() + ".jpg");
    }

    public static long getLatestFeedbackReplyTime() {
        return latestFeedbackReplyTime;
    }

    /**
     * Not synchronized. The first caller's context is kept, and later contexts are ignored until
     * logout clears the instance.
     */
    public static Login getLogin(Context context) {
        if (_instance == null) {
            _instance = new Login(context);
        }

        return _instance;
    }

    public static String getPhone() {
        return phone;
    }

    public static int getUpdateUniversityNum() {
        return updateUniversityNum;
    }

    /**
     * Runs after each successful login or registration, once the user fields and any school are
     * saved. The login broadcast is delayed three seconds on AsyncHandler, and push registration
     * uses the phone as the account.
     */
    private void initOnLogin() {
        AsyncHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        BroadcastMaster.notifyLoginIn(mContext);
                    }
                }
                , 3 * 1000L
        );

        // 启动推送服务
        XGPushManager.registerPush(mContext, phone, new XGIOperateCallback() {
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }

            @Override
            public void onSuccess(Object data, int flag) {
                // The device token is sent to the server with RegisterPushReq. Both the reply and
                // any error are ignored, so a failed upload is not retried here.
                Log.d("TPush", "注册成功，设备token为：" + data);
                //注册成功，将token上传到服务器
                RegisterPushReq req = new RegisterPushReq(data.toString(), new Response.Listener<BaseResult>() {
                    @Override
                    public void onResponse(BaseResult response) {

                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                });
                YunsApp.queue().add(req);
            }
        });

        //设置标签
        XGPush.setTagPlatform();
        XGPush.setTagVersion("4.0.1.15");
        // School tags are set only when a school is held. handleLogin and handleUserInfo call
        // setSchool before this, so the new university reaches these tags.
        if (school != null) {
            XGPush.setTagUniversity(school.id);
            if (school.campus != null)
                XGPush.setTagCampus(school.campus.id);
            XGPush.setTagStartYear(school.enrollYear);
        }
        //清除通知
        XGPushReceiver.clearAllMessages(mContext);

        //统计
        MobclickAgent.onProfileSignIn(phone);
    }

    /**
     * Loads the avatar of whichever user the singleton holds, with G.ctx() as the context, falling
     * back to the remote avatar value from getAvatar.
     */
    public static void loadCurrentUserAvatarInto(ImageView avatar) {
        Context ctx = G.ctx();
        Login login = getLogin(ctx);
        AvatarUtils.loadAvatarInto(ctx,
                currentUserAvatarFile(ctx),
                login.getAvatar(),
                avatar);
    }

    /**
     * Forces re-authentication. With the token cleared in memory and in preferences, noUser
     * returns true until a new token is stored.
     */
    public static void needRelogin() {
        auth_token = null;
        putString(G.ctx(), "auth_token", null);
    }

    public static void setLatestFeedbackReplyTime(long latestFeedbackReplyTime) {
        Login.latestFeedbackReplyTime = latestFeedbackReplyTime;
    }

    /**
     * 设置登录后后台返回的用户信息
     */
    private void setUser(User user) {
        // Only these five fields are copied. The phone and the school are set separately by the
        // callers.
        username = user.name;
        realname = user.realname;
        sex = user.gender;
        avatar = user.avastar;
        indenify_status = user.indenify_status;
        Log.i("user:", username + " " + realname + " " + sex + " " + avatar + " " + indenify_status);
    }

    /**
     * 清空数据，用于切换用户登录
     */
    public void clearDataBase() {
        // Each clear runs in order inside one try. An exception in one step skips the later steps
        // and is only printed.
        try {
            //delete all alarms
            Alarms.deleteAll(mContext);
            //delete AlarmDatabaseHelper
            new AlarmDatabaseHelper(mContext).clear();
            //删除subject提醒信息
            new SubjectDatabaseHelper(mContext).clear();
            //删除课程表
            TimetableDatabaseHelper.getHelper(mContext).clearForLogout();
            //删除联考数据
            TopExamDatabaseHelper.getInstance(mContext).clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String currentUserInfo() {
        // School ids are added only for the parts that are present. A login without a university
        // yields just mobile, gender, the two names and the token.
        JSONObject json = new JSONObject();
        json.put("mobile", phone);
        json.put("gender", sex);
        json.put("uname", username);
        json.put("realname", realname);
        json.put("authToken", auth_token);
        if (school != null) {
            json.put("universityId", school.id);
            if (school.college != null)
                json.put("collegeId", school.college.id);
            if (school.campus != null)
                json.put("campusId", school.campus.id);
            if (school.major != null)
                json.put("majorId", school.major.id);
        }
        return json.toJSONString();
    }

    @Override
    public School getSchool() {
        return school;
    }

    @Override
    public String getSchoolUrl() {
        return null;
    }

    /**
     * Full login: old local data is wiped, then the user, the avatar file and the school are
     * replaced before save and the push and analytics setup.
     */
    public void handleLogin(String phone, LoginResult lr) {
        Log.d(TAG, "HandleLogin " + lr);
        //先清空，再选登入
        clearDataBase();
        // Set before the avatar path is computed below, because the file name is derived from the
        // phone.
        Login.phone = phone;

        if (lr.user != null)
            setUser(lr.user);
        //清空图像
        File file = currentUserAvatarFile(mContext);
        // The cached avatar file for this phone is deleted so it is not reused for the new login.
        if (file.exists())
            file.delete();

        if (lr.university != null) {
            University uni = lr.university;
            schoolId = uni.id;
            // This local School shadows the field and reaches the field only through setSchool.
            School school = new School();
            school.id = (uni.id);
            school.name = uni.name;
            school.setMaxSection(uni.lesson_max_num);
            school.startDate = uni.study_open_date;

            school.major = lr.major;
            // A missing major, campus or college becomes an empty object, so later calls such as
            // hasAllEnrollment never meet null.
            if (school.major == null)
                school.major = new SchoolMajor();
            school.campus = lr.campus;
            if (school.campus == null)
                school.campus = new SchoolCampus();
            else {
                // Only a campus that came back from the server supplies a timetable, converted by
                // the campus object.
                school.setTimeTable(school.campus.transfrormAndGetTimeTable());
            }
            school.college = lr.college;
            if (school.college == null)
                school.college = new College();

            //from User
            if (lr.user != null)
                school.enrollYear = lr.user.start_year;
            setSchool(school);
        }

        save();
        initOnLogin();
    }

    /**
     * 只有user
     */
    public void handleRegIn(String phone, RegResult rir) {
        // The registration reply carries only a user, so no data is cleared and the school and
        // avatar file are left as they were.
        Login.phone = phone;
        setUser(rir.user);
        save();
        initOnLogin();
    }

    /**
     * Stores only the phone. The user fields keep whatever values were held before.
     */
    public void handleRegSuccess(String phone) {
        Login.phone = phone;
        save();
        initOnLogin();
    }

    /**
     * A null school is ignored, but the current state is still saved.
     */
    public void handleSchoolInfo(School school) {
        if (school != null) {
            setSchool(school);
        }
        save();
    }

    /**
     * Rebuilds the school from the profile reply, with the maximum section count fixed at 16.
     */
    public void handleUserInfo(UserInfoResult ur) {
        Log.d(TAG, "handleUserInfo " + ur);
        //先清空，再选登入
        clearDataBase();
        if (ur.university != null) {
            UserInfoUniversity uni = ur.university;
            School school = new School();
            school.id = (uni.university_id);
            school.name = uni.university_name;
            school.setMaxSection(16);

            school.major = new SchoolMajor();
            // Each part is filled only when both a positive id and a non-empty name came back.
            // Otherwise it stays an empty object and hasAllEnrollment reports false; for example,
            // campus_id 0 leaves the campus empty and sets no timetable.
            if (ur.university.major_id > 0 && !TextUtils.isEmpty(ur.university.major_name)) {
                school.major.id = ur.university.major_id;
                school.major.name = ur.university.major_name;
            }
            school.campus = new SchoolCampus();
            if (ur.university.campus_id > 0 && !TextUtils.isEmpty(ur.university.campus_name)) {
                school.campus.id = ur.university.campus_id;
                school.campus.name = ur.university.campus_name;
                school.setTimeTable(school.campus.transfrormAndGetTimeTable());
            }
            school.college = new College();
            if (ur.university.college_id > 0 && !TextUtils.isEmpty(ur.university.college_name)) {
                school.college.id = ur.university.college_id;
                school.college.name = ur.university.college_name;
            }
            school.enrollYear = ur.university.start_year;
            setSchool(school);
        }
        save();
        initOnLogin();
    }

    /**
     * Profile refresh from a User. It clears local data and the avatar file but keeps the phone
     * and school field, and it does not repeat the push setup.
     */
    public void handleUserInfo(User user) {
        Log.d(TAG, "handleUserInfo " + user);
        clearDataBase();

        if (user != null)
            setUser(user);
        //清空图像
        File file = currentUserAvatarFile(mContext);
        if (file.exists())
            file.delete();
        save();
    }

    @Override
    protected void loadSchool() {
        // Lazy and runs only while no school is held. A missing id yields a NullSchool. If an id
        // is stored but its JSON cannot be read, school stays null and the next call tries again.
        if (school == null) {
            if (schoolId <= 0) {
                Log.w(TAG, " schoolKey is null");
                school = new NullSchool();
            } else {
                JSONObject jo = BaseSchool.readSchoolJson(mContext, schoolId);
                if (jo != null)
                    setSchool(new School(jo));
            }
        }
    }

    /**
     * 登出,清除个人数据
     */
    @Override
    public void logout() {
        super.logout();
        //清除标签
        XGPush.deleteAllTags();

        //清空数据
        school = null;
        // Dropping the singleton makes the next getLogin build a fresh instance that restores from
        // the saved settings.
        _instance = null;
        clearDataBase();

        BroadcastMaster.notifySubjectWidgetUpdate(mContext);

        // 下线推送服务，进入全部不接收
        XGPushManager.registerPush(mContext, "*", new XGIOperateCallback() {
            @Override
            public void onFail(Object data, int errCode, String msg) {
                Log.d("TPush", "反注册失败，错误码：" + errCode + ",错误信息：" + msg);
            }

            @Override
            public void onSuccess(Object data, int flag) {
                Log.d("TPush", "反注册成功，设备token为：" + data);
            }
        });

        //清空通知
        XGPushReceiver.clearAllMessages(mContext);

        //统计登出
        MobclickAgent.onProfileSignOff();
    }

    @Override
    public boolean noUser() {
        // A session counts only when both the token and the phone are non-empty; if either is
        // missing, there is no user.
        if (TextUtils.isEmpty(auth_token)
                || TextUtils.isEmpty(getPhone())
                )
            return true;
        else
            return false;
    }

    @Override
    protected void prepareRestore() {
        restore(settings());
    }

    @Override
    public void refresh(FragmentActivity context, Targets target) {
        // The intent is built with the stored context but started from the given activity. It
        // carries the target's enum name as the "target" extra.
        Intent it = new Intent(mContext, UpImportActivity.class);
        it.putExtra("target", target.name());
        context.startActivity(it);
    }


    @Override
    protected void restore(SharedPreferences settings) {
        super.restore(settings);
        // The university move counter survives restarts through the update_university_num key and
        // defaults to 0.
        updateUniversityNum = settings.getInt("update_university_num", 0);
    }

    public boolean setBaseSchool(BaseSchool base) {
        return setSupperSchool(base);
    }

    /**
     * 设置电话
     */
    public void setPhone(String phone) {
        Login.phone = phone;
    }

    public void setSchool(final School school) {
        // Counted only when a complete enrollment is replaced by another university.
        if (this.school != null && this.school.isNotNull() && this.school.hasAllEnrollment()
                && this.school.id != school.id) {
            updateUniversityNum++;
            putInt("update_university_num", updateUniversityNum);
        }
        this.school = school;
        // The id and save() run on the caller's thread. Only the base-class copy in setBaseSchool
        // runs on a new thread, so it may finish after this method returns.
        schoolId = school.id;
        save();
        //保存
        Thread save = new Thread() {
            @Override
            public void run() {
                setBaseSchool(school);
            }
        };
        save.start();
    }

    @Override
    public void startReqTarget(AcademicAuthInfo ai, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        // Every key is always sent. Session and vcode fall back to empty strings, semester is
        // always empty, and action is the target's enum name in lower case.
        Map<String, String> params = new HashMap<>();
        params.put("eas_id", ai.getEasId());
        params.put("action", ai.getTarget().name().toLowerCase());
        params.put("userid", ai.getUserid());
        params.put("password", ai.getPassword());
        params.put("semester", "");
        if (Str.isNotEmpty(ai.getSessionId()))
            params.put("session", ai.getSessionId());
        else
            params.put("session", "");
        if (Str.isNotEmpty(ai.getVcode()))
            params.put("vcode", ai.getVcode());
        else
            params.put("vcode", "");

        EasDataReq pr = new EasDataReq(params, listener, errorListener);
        // The request goes on the shared app queue, and results come back through the given
        // listeners.
        YunsApp.queue().add(pr);
    }

    public void startSyncService() {

    }


    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Login{");
        sb.append(", phone=").append(phone);
        sb.append(", auth_token='").append(auth_token).append('\'');
        sb.append(", realname='").append(realname).append('\'');
        sb.append(", avatar='").append(avatar).append('\'');
        sb.append(", sex=").append(sex);
        sb.append(", school=").append(school);
        sb.append(", userid='").append(userid).append('\'');
        sb.append(", password='").append(password).append('\'');
        sb.append(", schoolId='").append(schoolId).append('\'');
        sb.append(", lastAuthedTime=").append(lastAuthedTime);
        sb.append(", email='").append(email).append('\'');
        sb.append(", username='").append(username).append('\'');
        sb.append(", userSelectedStartDay='").append(userSelectedStartDay).append('\'');
        sb.append(", userSelectedFirstWeekday=").append(userSelectedFirstWeekday);
        sb.append(", latestFeedbackReplyTime=").append(latestFeedbackReplyTime);
        sb.append(", selectedTimeTable=").append(selectedTimeTable);
        sb.append(", mContext=").append(mContext);
        sb.append('}');
        return sb.toString();
    }

}
