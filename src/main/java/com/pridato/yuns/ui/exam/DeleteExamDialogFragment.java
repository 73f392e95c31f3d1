/*
 * Confirmation dialog for deleting an exam. onCreateDialog inflates the layout, lets ButterKnife
 * bind the title and both buttons, and wraps the view in an AlertDialog. The delete button
 * notifies the registered OnDeleteListener, if there is one, and then dismisses; cancel only
 * dismisses. Starts and stops are also reported to ApplicationStateMonitor.
 */
package com.pridato.yuns.ui.exam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.blueware.agent.android.api.v2.TraceFieldInterface;
import com.blueware.agent.android.background.ApplicationStateMonitor;
import com.blueware.agent.android.instrumentation.Instrumented;
import com.pridato.yuns.R;

@Instrumented
public class DeleteExamDialogFragment extends DialogFragment implements TraceFieldInterface {

    public interface OnDeleteListener {
        public void onDelete();
    }

    /**
     * Set only through setOnDeleteListener and never saved to a bundle, so a fragment the system
     * recreates has no listener until the host sets it again; until then delete just closes the
     * dialog.
     */
    private OnDeleteListener mOnDeleteListener;

    @InjectView(R.id.title_view)
    TextView mTitleView;
    @InjectView(R.id.button_delete)
    Button mButtonDelete;
    @InjectView(R.id.button_cancel)
    Button mButtonCancel;

    @OnClick(R.id.button_delete)
    public void delete() {
        if (mOnDeleteListener != null) {
            mOnDeleteListener.onDelete();
        }
        dismiss();
    }

    @OnClick(R.id.button_cancel)
    public void cancel() {
        dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent, because the AlertDialog built below becomes its container.
        View view = inflater.inflate(R.layout.up_exam_delete_exam_dialog, null);
        ButterKnife.inject(this, view);
        builder.setView(view);

        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        mOnDeleteListener = onDeleteListener;
    }

}
