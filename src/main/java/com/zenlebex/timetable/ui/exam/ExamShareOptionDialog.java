/*
 * Shows the exam share choices in a dialog without a title bar and passes the picked option to the
 * listener as an int.
 */
package com.zenlebex.timetable.ui.exam;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.pridato.yuns.R;
import com.zenlebex.timetable.view.ExamShareOptionDialogFragment;

/**
 * Plain Dialog version of ExamShareOptionDialogFragment, on the same layout: share with location
 * (shareType 1), without (2), or cancel.
 */
public class ExamShareOptionDialog extends Dialog {

    public ExamShareOptionDialog(Activity activity, final ExamShareOptionDialogFragment.OnShareListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.exam_share_options);
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every button closes the dialog first, cancel included.
                dismiss();
                if (v.getId() != R.id.exam_share_btn_cancel) {
                    // The include-location button gives 1 and the exclude-location button gives 2;
                    // cancel never calls the listener.
                    listener.onShare(v.getId() == R.id.exam_share_btn_include_location ? 1 : 2);
                }
            }
        };
        findViewById(R.id.exam_share_btn_include_location).setOnClickListener(onClick);
        findViewById(R.id.exam_share_btn_exclude_location).setOnClickListener(onClick);
        findViewById(R.id.exam_share_btn_cancel).setOnClickListener(onClick);
    }
}
