/*
 * Binds the four text views of the offscreen share layout to the share view holder, failing if any
 * id is absent, and reset sets all four back to null.
 */
package com.zenlebex.timetable.ui.exam;

import android.view.View;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class ExamDetailActivity$ExamDetailFragment$ExamShareViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.zenlebex.timetable.ui.exam.ExamDetailActivity.ExamDetailFragment.ExamShareViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.exam_share_title, "field 'mExamShareTitle'");
    target.mExamShareTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exam_share_time, "field 'mExamShareTime'");
    target.mExamShareTime = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.exam_share_location, "field 'mExamShareLocation'");
    target.mExamShareLocation = (android.widget.TextView) view;
    // Unlike exam_days in the detail layout, exam_share_days is required here, so bind can set its
    // text without a null check.
    view = finder.findRequiredView(source, R.id.exam_share_days, "field 'mExamShareDays'");
    target.mExamShareDays = (android.widget.TextView) view;
  }

  public static void reset(com.zenlebex.timetable.ui.exam.ExamDetailActivity.ExamDetailFragment.ExamShareViewHolder target) {
    target.mExamShareTitle = null;
    target.mExamShareTime = null;
    target.mExamShareLocation = null;
    target.mExamShareDays = null;
  }
}
