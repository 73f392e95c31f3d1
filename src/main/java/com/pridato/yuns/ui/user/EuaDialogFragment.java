/*
 * Shows the up_eua string as HTML inside an alert dialog and hides the layout's WebView so only
 * the TextView is visible. onStart and onStop report the dialog's start and stop to
 * ApplicationStateMonitor, so its time on screen is counted like an activity.
 */
package com.pridato.yuns.ui.user;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.blueware.agent.android.background.ApplicationStateMonitor;
import com.pridato.yuns.R;

public class EuaDialogFragment extends DialogFragment {
    @Override
    public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // The parent is null because the builder's dialog supplies the container once setView
        // attaches the view.
        View view = getActivity().getLayoutInflater().inflate(R.layout.up_dialog_eua, null);
        TextView content = (TextView) view.findViewById(R.id.eua_text_view);
        WebView webView = (WebView) view.findViewById(R.id.eua_web_view);

        content.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
        content.setText(Html.fromHtml(getString(R.string.up_eua)));

        builder.setView(view)
                .setTitle(R.string.up_eua_dialog_title)
                .setPositiveButton(R.string.ok, null);
        return builder.create();
    }

    @Override
    public void onStart() {
        super.onStart();
        //BlueWare start fragment activity
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    @Override
    public void onStop() {
        super.onStop();
        //BlueWare stop fragment activity
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
