package com.zenlebex.timetable.ui.subject;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.zenlebex.timetable.model.LoginBase;
import com.zenlebex.timetable.provider.Subjects;

/**
 * One page per day of the term, Monday first: position = (week - 1) * 7 + weekday, with week
 * starting at 1 and weekday 0..6. Each page is made by the subclass from the arguments
 * BaseSubjectDayFragment.ARG_WEEK and ARG_WEEKDAY.
 */
public abstract class SubjectDayPagerAdapter extends FragmentStatePagerAdapter {

    private final int mWeekCount;

    public SubjectDayPagerAdapter(FragmentManager fm, LoginBase login) {
        super(fm);
        mWeekCount = weekCountOf(login);
    }

    /**
     * Whole weeks of the current term: 161 days give 23 weeks, a started week counts as one.
     */
    public static int weekCountOf(LoginBase login) {
        return (login.getMaxDaysOfCurTerm() + 6) / 7;
    }

    @Override
    public int getCount() {
        return mWeekCount * 7;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt(BaseSubjectDayFragment.ARG_WEEK, weekOf(position));
        args.putInt(BaseSubjectDayFragment.ARG_WEEKDAY, weekdayOf(position));
        return fragmentWithArgs(args);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return Subjects.getWeekLabel(weekOf(position), weekdayOf(position));
    }

    public int weekOf(int position) {
        return position / 7 + 1;
    }

    public int weekdayOf(int position) {
        return position % 7;
    }

    /**
     * Page of a week and weekday. A week outside the term (before the start the week is 0) gives
     * the nearest page.
     */
    public int positionOf(int week, int weekday) {
        int position = (week - 1) * 7 + weekday;
        return Math.max(0, Math.min(position, getCount() - 1));
    }

    protected abstract Fragment fragmentWithArgs(Bundle arguments);
}
