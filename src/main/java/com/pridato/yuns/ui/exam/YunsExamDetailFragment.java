/*
 * Shows one exam's details, adding a calendar view and a remarks line to the shared exam detail
 * fragment. bindExam lets the parent bind first, then passes the exam's daysSinceNow value to the
 * calendar and its remarks label to the text view. Tapping the remarks opens a dialog with the
 * full label. Deleting goes through a confirmation dialog.
 */
package com.pridato.yuns.ui.exam;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.exam.ExamDetailActivity;
import com.zenlebex.timetable.util.DialogMaster;
import com.zenlebex.timetable.widget.CalenderView;

public class YunsExamDetailFragment extends ExamDetailActivity.ExamDetailFragment {
    @InjectView(R.id.exam_calendar_view) CalenderView mExamCalendarView;
    @InjectView(R.id.exam_remark) TextView mExamRemark;

    /**
     * Supplies this app's layout, which must hold both injected ids or injection fails.
     */
    @Override protected View getLayoutView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.up_exam_detail_fragment, null);
    }

    @Override public void bindExam() {
        // Both fields are used right after this, so the views must already be injected when
        // bindExam runs.
        super.bindExam();
        int day =  mExam.daysSinceNow();
        mExamCalendarView.setDay(day);
        mExamRemark.setText(mExam.remarksLabel());

    }

    @OnClick(R.id.exam_remark)
    public void remark(View view) {
        // The message is the same remarksLabel shown in the text view, with an OK button that only
        // closes the dialog.
        DialogMaster.builder(getActivity())
                .setTitle("备注")
                .setMessage(mExam.remarksLabel())
                .setPositiveButton(R.string.ok, null)
                .show();
    }

    // Asks for confirmation before removing the current exam.
    @Override
    public void onDelete() {
        DeleteExamDialogFragment dialogFragment = new DeleteExamDialogFragment();
        dialogFragment.setOnDeleteListener(new DeleteExamDialogFragment.OnDeleteListener() {
            @Override
            public void onDelete() {
                // This is the only place the exam is removed, and it runs only when the dialog
                // fires this listener.
                deleteCurrentItem();
            }
        });
        dialogFragment.show(getFragmentManager(), "deleteExamDialog");
    }
}
