/*
 * Binds YunsExamDetailFragment's views on top of the parent fragment's bindings. The superclass
 * injector fills the inherited fields first, then the calendar view and remark text view are
 * looked up by id, and a tap on the remark view calls remark. reset mirrors that order, clearing
 * the parent's fields and then the two own fields.
 */
package com.pridato.yuns.ui.exam;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.exam.ExamDetailActivity$ExamDetailFragment$$ViewInjector;
import com.zenlebex.timetable.widget.CalenderView;

public class YunsExamDetailFragment$$ViewInjector {
  public static void inject(Finder finder, final YunsExamDetailFragment target, Object source) {
    ExamDetailActivity$ExamDetailFragment$$ViewInjector.inject(finder, target, source);
    // findRequiredView throws if an id is missing, so the inflated layout must contain both
    // exam_calendar_view and exam_remark.
    target.mExamCalendarView = (CalenderView) finder.findRequiredView(source, R.id.exam_calendar_view, "field 'mExamCalendarView'");
    View view;
    view = finder.findRequiredView(source, R.id.exam_remark, "field 'mExamRemark' and method 'remark'");
    target.mExamRemark = (TextView) view;
    // The debouncing listener hands the tapped view to remark.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.remark(view);
        }
      });
  }

  public static void reset(YunsExamDetailFragment target) {
    ExamDetailActivity$ExamDetailFragment$$ViewInjector.reset(target);
    target.mExamCalendarView = null;
    target.mExamRemark = null;
  }
}
