package com.zenlebex.timetable.app;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.zenlebex.timetable.model.LoginBase;
import com.zenlebex.timetable.model.Targets;
import com.zenlebex.timetable.ui.exam.ExamDetailActivity;
import com.zenlebex.timetable.ui.subject.SubjectDayPagerAdapter;

/**
 * Shared code gets its concrete screens, the exam detail fragment and the day pager adapter
 * through this interface.
 */
public interface AppConfig {
    Class<? extends Activity> loginActivity();

    Class<? extends Activity> examEditorActivity();

    Class<? extends Activity> homeActivityClass();

    ExamDetailActivity.ExamDetailFragment getExamDetailFragment();

    SubjectDayPagerAdapter getSubjectDayPagerAdapter(FragmentManager manager, LoginBase login);

    /** URL of the verification-code image of the academic system, for the given account. */
    String getVcodeUrl(String account);

    /** URL that the data of the target (subjects, exams, scores) is posted to. */
    String getUrlForTarget(Targets target);

}
