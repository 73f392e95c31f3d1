package com.pridato.yuns.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.FragmentManager;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.LoginActivityV3;
import com.pridato.yuns.ui.exam.UpExamEditorActivity;
import com.pridato.yuns.ui.exam.YunsExamDetailFragment;
import com.pridato.yuns.ui.home.HomeActivityV3;
import com.pridato.yuns.ui.subject.UpSubjectDayPaperAdapter;
import com.qiniu.android.common.ServiceAddress;
import com.qiniu.android.common.Zone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;
import com.zenlebex.timetable.app.AppConfig;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.model.LoginBase;
import com.zenlebex.timetable.model.Targets;
import com.zenlebex.timetable.ui.exam.ExamDetailActivity;
import com.zenlebex.timetable.ui.subject.SubjectDayPagerAdapter;

/**
 * The Application of the Yuns app (named in the manifest). On top of TimeTableApp it builds the
 * User-Agent of every request and the Qiniu upload manager, and it is the AppConfig that tells
 * the shared timetable code which screens and URLs to use.
 */
public class YunsApp extends TimeTableApp implements AppConfig {

    private static String sUserAgent;

    private static UploadManager sUploadManager;

    @Override
    public void onCreate() {
        super.onCreate();
        setAppConfig(this);
        sUserAgent = buildUserAgent();
        // Uploads (feedback images) go to the same server as the API: a Qiniu form upload is a
        // multipart POST (fields token, key, file) to the zone's address, here "<api_base_url>/".
        String uploadAddress = getString(R.string.api_base_url) + "/";
        Zone zone = new Zone(new ServiceAddress(uploadAddress), new ServiceAddress(uploadAddress));
        sUploadManager = new UploadManager(new Configuration.Builder().zone(zone).build());
    }

    /** E.g. "Yuns/4.0.1.15 (Android 15; API 35; Pixel 6)". */
    private String buildUserAgent() {
        String version;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            version = "unknown";
        }
        return "Yuns/" + version + " (Android " + Build.VERSION.RELEASE + "; API " + Build.VERSION.SDK_INT
                + "; " + Build.MODEL + ")";
    }

    public static String getUserAgent() {
        return sUserAgent;
    }

    public static UploadManager qiniuUploadManager() {
        return sUploadManager;
    }

    @Override
    public Class<? extends Activity> loginActivity() {
        return LoginActivityV3.class;
    }

    @Override
    public Class<? extends Activity> examEditorActivity() {
        return UpExamEditorActivity.class;
    }

    @Override
    public Class<? extends Activity> homeActivityClass() {
        return HomeActivityV3.class;
    }

    @Override
    public ExamDetailActivity.ExamDetailFragment getExamDetailFragment() {
        return new YunsExamDetailFragment();
    }

    @Override
    public SubjectDayPagerAdapter getSubjectDayPagerAdapter(FragmentManager manager, LoginBase login) {
        return new UpSubjectDayPaperAdapter(manager, login);
    }

    @Override
    public String getVcodeUrl(String account) {
        return Api.getEasVolidCodeUrl() + "/" + account;
    }

    @Override
    public String getUrlForTarget(Targets target) {
        return Api.getEasDataUrl();
    }
}
