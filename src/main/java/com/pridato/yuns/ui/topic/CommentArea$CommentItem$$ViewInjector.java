/*
 * Binds the name, time and comment text views of one CommentArea.CommentItem by resource id
 * through the ButterKnife finder, which fails when a view is missing. It also routes clicks on the
 * comment text to onCommentContentClick, and reset nulls the three fields.
 */
package com.pridato.yuns.ui.topic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class CommentArea$CommentItem$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.topic.CommentArea.CommentItem target, Object source) {
        View view;
        target.name = (TextView) finder.findRequiredView(source, R.id.name, "field 'name'");
        target.time = (TextView) finder.findRequiredView(source, R.id.time, "field 'time'");
        view = finder.findRequiredView(source, R.id.comment, "field 'content' and method 'onCommentContentClick'");
        target.content = (TextView) view;
        // The debouncing listener ignores repeated taps that arrive together; each accepted tap
        // calls onCommentContentClick, which passes the click on to the whole row.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCommentContentClick();
            }
        });
    }

    public static void reset(com.pridato.yuns.ui.topic.CommentArea.CommentItem target) {
        target.name = null;
        target.time = null;
        target.content = null;
    }
}
