/*
 * Looks up the view with id view_pager in the source and assigns it to the activity's mViewPager,
 * failing if the id is absent, and reset sets that field back to null.
 */
package com.zenlebex.timetable.ui.exam;

import android.view.View;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class ExamDetailActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenlebex.timetable.ui.exam.ExamDetailActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.view_pager, "field 'mViewPager'");
    target.mViewPager = (android.support.v4.view.ViewPager) view;
  }

  public static void reset(com.zenlebex.timetable.ui.exam.ExamDetailActivity target) {
    target.mViewPager = null;
  }
}
