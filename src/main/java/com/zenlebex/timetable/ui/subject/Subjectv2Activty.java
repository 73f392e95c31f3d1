package com.zenlebex.timetable.ui.subject;

import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.pridato.yuns.R;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.model.Dates;
import com.zenlebex.timetable.model.Targets;
import com.zenlebex.timetable.ui.base.BaseActivity;

/**
 * The course timetable, one page per day of the term, opening on today. The day pages pass the
 * taps of their refresh button here (View.OnClickListener), and so does the import menu: both
 * import the timetable from the academic system.
 */
public class Subjectv2Activty extends BaseActivity implements View.OnClickListener {

    ViewPager mViewPager;
    private SubjectDayPagerAdapter mPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.subject_v2_activity);
        enableHomeAsUp();
        getSupportActionBar().setTitle(R.string.title_subject);

        mViewPager = (ViewPager) findViewById(R.id.subject_pager);
        mPagerAdapter = TimeTableApp.appConfig().getSubjectDayPagerAdapter(getSupportFragmentManager(), mLogin);
        mViewPager.setAdapter(mPagerAdapter);
        if (savedInstanceState == null) {
            mViewPager.setCurrentItem(mPagerAdapter.positionOf(mLogin.weekOfTerm(), Dates.todayOfWeek()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.menu_add, 0, R.string.add_subject),
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.menu_import, 1, R.string.import_subject),
                MenuItemCompat.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add:
                startActivity(BaseSubjectDayFragment.newAddSubjectIntent(mContext, mLogin,
                        mPagerAdapter.weekdayOf(mViewPager.getCurrentItem())));
                return true;
            case R.id.menu_import:
                mLogin.refresh(this, Targets.SUBJECT);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The refresh button of a day page without subjects and account.
     */
    @Override
    public void onClick(View v) {
        mLogin.refresh(this, Targets.SUBJECT);
    }
}
