/*
 * Binds the exam detail fragment's five text views and its two buttons from a view tree. inject
 * must run before the fragment touches any of these fields. reset clears only the text fields.
 */
package com.zenlebex.timetable.ui.exam;

import android.view.View;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class ExamDetailActivity$ExamDetailFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenlebex.timetable.ui.exam.ExamDetailActivity.ExamDetailFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exam_name, "field 'mExamName'");
    target.mExamName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exam_time, "field 'mExamTime'");
    target.mExamTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exam_location, "field 'mExamLocation'");
    target.mExamLocation = (android.widget.TextView) view;
    // exam_days is looked up as optional, so mExamDays is null when the layout lacks it; callers
    // must null-check it, as onCreateView does.
    view = finder.findOptionalView(source, R.id.exam_days);
    target.mExamDays = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exam_remark, "field 'mExamRemark'");
    target.mExamRemark = (android.widget.TextView) view;
    // Each button gets a debouncing listener that forwards the clicked view to the fragment's
    // delete or share method; reset leaves these listeners on the views.
    view = finder.findRequiredView(source, R.id.delete_button, "method 'delete'");
    ((android.view.View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.delete(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.share_button, "method 'share'");
    ((android.view.View) view).setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.share(p0);
        }
      });
  }

  public static void reset(com.zenlebex.timetable.ui.exam.ExamDetailActivity.ExamDetailFragment target) {
    target.mExamName = null;
    target.mExamTime = null;
    target.mExamLocation = null;
    target.mExamDays = null;
    target.mExamRemark = null;
  }
}
