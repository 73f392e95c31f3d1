package com.zenlebex.timetable.ui.subject;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.util.SparseArrayCompat;
import android.view.View;
import android.widget.ListAdapter;

import com.pridato.yuns.R;
import com.zenlebex.timetable.model.LoginBase;
import com.zenlebex.timetable.model.SectionTime;
import com.zenlebex.timetable.model.Subject;
import com.zenlebex.timetable.provider.Subjects;
import com.zenlebex.timetable.ui.base.BaseFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One day of the timetable: the subjects of a week and weekday as rows of sections. The
 * subclass draws the rows and the three states (0 list, 1 no subject that day, 2 no subject at
 * all and no academic account).
 */
public abstract class BaseSubjectDayFragment extends BaseFragment {
    public static final String ARG_WEEK = "week";
    public static final String ARG_WEEKDAY = "weekday";

    protected static final int STATE_LIST = 0;
    protected static final int STATE_EMPTY = 1;
    protected static final int STATE_NO_ACCOUNT = 2;

    /**
     * Start and end time of each section, keyed by section number; refreshed from the login on
     * every resume, so a newly chosen time table shows at once.
     */
    protected static SparseArrayCompat<SectionTime> sSectionTimeMap = new SparseArrayCompat<>();

    /**
     * Height of one section row in px.
     */
    protected int _sectionHeight;
    protected int mWeek;
    protected int mWeekday;

    private List<Subject> mSubjects = Collections.emptyList();

    /**
     * Every subject view carries its Subject as tag; a tap opens the lessons of that subject.
     */
    protected final View.OnClickListener mOnSubjectClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, SubjectDetailActivity.class);
            intent.putExtra(SubjectDetailActivity.EXTRA_SUBJECT, (Parcelable) v.getTag());
            startActivity(intent);
        }
    };

    /**
     * Rows of one day, in section order. A row with subjects spans from its first to its last
     * section and holds the subjects that overlap there; a row without subjects is one free
     * section, and bestEmptySectionTo is where a new two-section subject starting there would
     * end without running into the next subject.
     */
    public static class SubjectRow {
        public List<Subject> subjects;
        public int sectionFrom;
        public int sectionTo;
        public int bestEmptySectionTo;
    }

    /**
     * Intent of the add-subject screen for a weekday; the new subject runs through the whole term.
     */
    static Intent newAddSubjectIntent(Context context, LoginBase login, int weekday) {
        Intent intent = new Intent(context, SubjectAddActivity.class);
        intent.putExtra("week_from", 1);
        intent.putExtra("week_to", SubjectDayPagerAdapter.weekCountOf(login));
        intent.putExtra("weekday", weekday);
        return intent;
    }

    /**
     * Builds the rows of a day from its subjects sorted by first section. The rows cover the
     * sections 1 to maxSection, and further if a subject ends later.
     */
    static List<SubjectRow> buildRows(List<Subject> subjects, int maxSection) {
        List<SubjectRow> rows = new ArrayList<>();
        int index = 0;
        int section = 1;
        while (section <= maxSection || index < subjects.size()) {
            SubjectRow row = new SubjectRow();
            if (index < subjects.size() && subjects.get(index).sectionFrom <= section) {
                row.subjects = new ArrayList<>();
                row.sectionFrom = Math.min(section, subjects.get(index).sectionFrom);
                row.sectionTo = section;
                while (index < subjects.size() && subjects.get(index).sectionFrom <= row.sectionTo) {
                    Subject subject = subjects.get(index++);
                    row.subjects.add(subject);
                    row.sectionTo = Math.max(row.sectionTo, subject.sectionTo);
                }
                section = row.sectionTo + 1;
            } else {
                int nextFrom = index < subjects.size() ? subjects.get(index).sectionFrom : maxSection + 1;
                row.subjects = Collections.emptyList();
                row.sectionFrom = section;
                row.sectionTo = section;
                row.bestEmptySectionTo = Math.max(section, Math.min(section + 1, Math.min(nextFrom - 1, maxSection)));
                section++;
            }
            rows.add(row);
        }
        return rows;
    }

    public void enterAddSubject() {
        startActivity(newAddSubjectIntent(mContext, mLogin, mWeekday));
    }

    public void enterAddSubject(int sectionFrom, int sectionTo) {
        Intent intent = newAddSubjectIntent(mContext, mLogin, mWeekday);
        intent.putExtra("section_from", sectionFrom);
        intent.putExtra("section_to", sectionTo);
        startActivity(intent);
    }

    /**
     * The given colour, lighter while pressed.
     */
    protected ColorStateList newColorStateList(int color) {
        int pressed = Color.argb(0x99, Color.red(color), Color.green(color), Color.blue(color));
        return new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{}},
                new int[]{pressed, color});
    }

    /**
     * The adapter of the day's rows, made from the subjects read on the last resume.
     */
    protected ListAdapter createListAdapter() {
        int maxSection = mLogin.maxSection();
        for (Subject subject : mSubjects) {
            maxSection = Math.max(maxSection, subject.sectionTo);
        }
        return createListAdapter(buildRows(mSubjects, maxSection));
    }

    protected abstract ListAdapter createListAdapter(List<SubjectRow> rows);

    protected abstract void transitionToState(int state);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWeek = getArguments().getInt(ARG_WEEK);
        mWeekday = getArguments().getInt(ARG_WEEKDAY);
        _sectionHeight = getResources().getDimensionPixelSize(R.dimen.subject_section_height);
    }

    /**
     * Reads the day again on every resume, so subjects added or imported meanwhile show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        sSectionTimeMap = mLogin.getSectionTimeMap();
        mSubjects = Subjects.getSubjectsByWeekWeekday(mContext, mWeek, mWeekday);
        if (!mSubjects.isEmpty()) {
            transitionToState(STATE_LIST);
        } else if (mLogin.noSystemUser() && Subjects.getAllSubjects(mContext).isEmpty()) {
            transitionToState(STATE_NO_ACCOUNT);
        } else {
            transitionToState(STATE_EMPTY);
        }
    }
}
