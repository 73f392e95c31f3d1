/*
 * Builds a modal alert that shows the SOS text. It inflates a layout with a text view and a web
 * view, shows only the text view, fills it with the up_sos string rendered from HTML, and adds an
 * OK button that just closes the dialog. onStart and onStop report start and stop to
 * ApplicationStateMonitor.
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

import com.blueware.agent.android.api.v2.TraceFieldInterface;
import com.blueware.agent.android.background.ApplicationStateMonitor;
import com.blueware.agent.android.instrumentation.Instrumented;
import com.pridato.yuns.R;

@Instrumented
public class SosDialogFragment extends DialogFragment implements TraceFieldInterface {

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // 获取布局
        View v = getActivity().getLayoutInflater().inflate(R.layout.up_dialog_sos, null);
        // 查找元素
        TextView sosTextView = (TextView) v.findViewById(R.id.sos_text_view);
        // The web view in the shared layout is hidden, and only the text view carries content.
        WebView sosWebView = (WebView) v.findViewById(R.id.sos_web_view);

        sosTextView.setVisibility(View.VISIBLE);
        sosWebView.setVisibility(View.GONE);

        // Html.fromHtml turns markup in the string resource into styled text, so links or bold
        // text in up_sos display formatted.
        sosTextView.setText(Html.fromHtml(getString(R.string.up_sos)));

        builder.setView(v)
                .setTitle(R.string.up_eua_dialog_title)
                .setPositiveButton(R.string.ok, null); // 空白的点击事件，直接取消对话框，什么也不需要做

        return builder.create();
    }

    /* [BlueAnalyzer HOOKS] START */
    @Override
    public void onStart() {
        super.onStart();
        // Called after super.onStart, so the monitor sees the dialog only once it has started.
        ApplicationStateMonitor.getInstance().activityStarted();
    }

    /* [BlueAnalyzer HOOKS] START */
    @Override
    public void onStop() {
        super.onStop();
        // Paired with onStart so the monitor's start and stop counts stay balanced.
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
