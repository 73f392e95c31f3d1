/*
 * Finds the four views that MessageFragment marks with @InjectView inside a given source and
 * assigns them to its fields. The inject method must run after the fragment's layout is inflated,
 * and reset clears the same four fields so the fragment stops holding those views.
 */
package com.pridato.yuns.ui.user;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class MessageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.user.MessageFragment target, Object source) {
    // findRequiredView fails with an error naming the field when the id is absent from the source,
    // so a layout without this id cannot be injected.
    target.mList = (android.support.v7.widget.RecyclerView) finder.findRequiredView(source, R.id.listView, "field 'mList'");
    // No cast is needed here or on the next line because the fragment declares these two fields as
    // plain View.
    target.mSwipeRefreshLayout = finder.findRequiredView(source, R.id.swipeRefreshLayout, "field 'mSwipeRefreshLayout'");
    target.mNoMessagesLabel = finder.findRequiredView(source, R.id.no_messages_label, "field 'mNoMessagesLabel'");
    target.mToolbar = (android.support.v7.widget.Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
  }

  public static void reset(com.pridato.yuns.ui.user.MessageFragment target) {
    target.mList = null;
    target.mSwipeRefreshLayout = null;
    target.mNoMessagesLabel = null;
    target.mToolbar = null;
  }
}
