/*
 * Binds ExamEditorFragment's eleven view fields from its inflated layout and wires four of them as
 * click targets: the done button to attemptSaveExam, the date view to pickDate, and the two time
 * views to pickStartTime and pickEndTime. Every lookup is required, so a missing id fails
 * injection with the quoted description. reset nulls all eleven fields so the fragment stops
 * holding views once they are torn down.
 */
package com.pridato.yuns.ui.exam;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class UpExamEditorActivity$ExamEditorFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.exam.UpExamEditorActivity.ExamEditorFragment target, Object source) {
    View view;
    // Plain fields are cast straight from the found view, so a layout whose id points at another
    // widget type fails here with a ClassCastException.
    target.mExamCoverView = (FrameLayout) finder.findRequiredView(source, R.id.exam_cover_view, "field 'mExamCoverView'");
    target.mInputExamLocation = (EditText) finder.findRequiredView(source, R.id.input_exam_location, "field 'mInputExamLocation'");
    target.mExamRemarksExpandToggle = (CheckBox) finder.findRequiredView(source, R.id.exam_remarks_expand_toggle, "field 'mExamRemarksExpandToggle'");
    target.mInputRemarkNumber = (EditText) finder.findRequiredView(source, R.id.input_remark_number, "field 'mInputRemarkNumber'");
    target.mInputRemarkOther = (EditText) finder.findRequiredView(source, R.id.input_remark_other, "field 'mInputRemarkOther'");
    target.mExamRemarksWrapper = (LinearLayout) finder.findRequiredView(source, R.id.exam_remarks_wrapper, "field 'mExamRemarksWrapper'");
    // A view that also takes a click is kept in the local variable, so one lookup serves both the
    // field and its listener.
    view = finder.findRequiredView(source, R.id.button_done, "field 'mButtonDone' and method 'attemptSaveExam'");
    target.mButtonDone = (Button) view;
    // Debounced listener: repeat taps that arrive before clicks are re-enabled on the main thread
    // are dropped, so a quick double tap does not start two saves.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.attemptSaveExam();
        }
      });
    target.mInputExamName = (EditText) finder.findRequiredView(source, R.id.input_exam_name, "field 'mInputExamName'");
    view = finder.findRequiredView(source, R.id.exam_date_view, "field 'mExamDateView' and method 'pickDate'");
    target.mExamDateView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pickDate(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.exam_start_time_view, "field 'mExamStartTimeView' and method 'pickStartTime'");
    target.mExamStartTimeView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.pickStartTime(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.exam_end_time_view, "field 'mExamEndTimeView' and method 'pickEndTime'");
    target.mExamEndTimeView = (TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          // pickEndTime takes no View, so unlike the date and start-time handlers, the clicked
          // view is not passed on.
          target.pickEndTime();
        }
      });
  }

  public static void reset(UpExamEditorActivity.ExamEditorFragment target) {
    target.mExamCoverView = null;
    target.mInputExamLocation = null;
    target.mExamRemarksExpandToggle = null;
    target.mInputRemarkNumber = null;
    target.mInputRemarkOther = null;
    target.mExamRemarksWrapper = null;
    target.mButtonDone = null;
    target.mInputExamName = null;
    target.mExamDateView = null;
    target.mExamStartTimeView = null;
    target.mExamEndTimeView = null;
  }
}
