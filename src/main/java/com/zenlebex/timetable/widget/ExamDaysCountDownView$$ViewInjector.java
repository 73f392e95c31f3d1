/*
 * Finds the remain_days and unit TextViews in the source view and stores them in
 * ExamDaysCountDownView's package-private fields, failing if either view is missing; reset sets
 * both fields back to null.
 */
package com.zenlebex.timetable.widget;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class ExamDaysCountDownView$$ViewInjector
{
  public static void inject(ButterKnife.Finder finder, ExamDaysCountDownView target, Object source)
  {
    target.mRemainDaysView = ((TextView)finder.findRequiredView(source, R.id.remain_days, "field 'mRemainDaysView'"));
    target.mUnitView = ((TextView)finder.findRequiredView(source, R.id.unit, "field 'mUnitView'"));
  }

  public static void reset(ExamDaysCountDownView target)
  {
    target.mRemainDaysView = null;
    target.mUnitView = null;
  }
}
