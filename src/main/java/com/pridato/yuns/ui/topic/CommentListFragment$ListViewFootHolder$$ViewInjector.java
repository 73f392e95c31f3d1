/*
 * Binds the list footer's container, message text and progress views onto the footer holder, and
 * clears them again on reset.
 */
package com.pridato.yuns.ui.topic;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class CommentListFragment$ListViewFootHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.topic.CommentListFragment.ListViewFootHolder target, Object source) {
    View view;
    // mLayout and mLoading are stored without a cast because the holder only changes their
    // visibility and padding; mTextView is cast because its text is set.
    view = finder.findRequiredView(source, R.id.layout, "field 'mLayout'");
    target.mLayout = view;
    view = finder.findRequiredView(source, R.id.textView, "field 'mTextView'");
    target.mTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.progressBar, "field 'mLoading'");
    target.mLoading = view;
  }

  public static void reset(com.pridato.yuns.ui.topic.CommentListFragment.ListViewFootHolder target) {
    target.mLayout = null;
    target.mTextView = null;
    target.mLoading = null;
  }
}
