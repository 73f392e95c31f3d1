/*
 * Builds a simple alert that tells the user a verification code may arrive. The alert has an
 * HTML-formatted body, a title and one OK button. onStart and onStop report the dialog's
 * visibility to ApplicationStateMonitor, as if it were an activity starting and stopping.
 */
package com.pridato.yuns.ui.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.blueware.agent.android.api.v2.TraceFieldInterface;
import com.blueware.agent.android.background.ApplicationStateMonitor;
import com.blueware.agent.android.instrumentation.Instrumented;
import com.pridato.yuns.R;

/**
 * 通知用户有可能会收到验证码。
 */
@Instrumented
public class ReportVerifyCodeDialogFragment extends DialogFragment implements TraceFieldInterface {

    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // With a null parent the root's layout params in the XML are ignored; the dialog supplies
        // the container.
        View view = inflater.inflate(R.layout.up_dialog_report_verify_code, null);
        TextView textView = (TextView) view.findViewById(R.id.report_verify_code_text_view);
        textView.setText(Html.fromHtml(getString(R.string.up_report_verify_code)));

        builder.setView(view)
                .setTitle(R.string.up_report_verify_code_dialog_title)
                .setPositiveButton(R.string.ok, null);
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
}
