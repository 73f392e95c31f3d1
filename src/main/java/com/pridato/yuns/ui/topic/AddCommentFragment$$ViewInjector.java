/*
 * Binds AddCommentFragment's comment text, send button and grid view by resource id through the
 * ButterKnife finder, which fails when a view is missing. It also connects the send button to
 * onSend; reset nulls the three fields again.
 */
package com.pridato.yuns.ui.topic;

import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class AddCommentFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final AddCommentFragment target, Object source) {
        View view;
        target.mContent = (TextView) finder.findRequiredView(source, R.id.comment, "field 'mContent'");
        view = finder.findRequiredView(source, R.id.send, "field 'mSendButton' and method 'onSend'");
        target.mSendButton = (Button) view;
        // The debouncing listener from ButterKnife ignores repeated clicks that arrive together
        // before calling onSend, which also guards against a double send with its own mSent flag.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onSend();
            }
        });
        target.gridView = (GridView) finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    }

    public static void reset(AddCommentFragment target) {
        target.mContent = null;
        target.mSendButton = null;
        target.gridView = null;
    }
}
