/*
 * Pager adapter that keeps the paging behaviour of SubjectDayPagerAdapter but makes each page an
 * UpSubjectDayFragment, handing it the page's argument bundle through newInstance.
 */
package com.pridato.yuns.ui.subject;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.zenlebex.timetable.model.LoginBase;
import com.zenlebex.timetable.ui.subject.SubjectDayPagerAdapter;

public class UpSubjectDayPaperAdapter extends SubjectDayPagerAdapter {
    public UpSubjectDayPaperAdapter(FragmentManager fm, LoginBase loginBase) {
        super(fm, loginBase);
    }

    @Override
    protected Fragment fragmentWithArgs(Bundle arguments) {
        return UpSubjectDayFragment.newInstance(arguments);
    }
}
