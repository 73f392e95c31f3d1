/*
 * Binds the required list view with id listView into TopicMessageFragment's mList field on inject,
 * and sets that field back to null on reset.
 */
package com.pridato.yuns.ui.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class TopicMessageFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.topic.TopicMessageFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mList'");
    target.mList = (android.widget.ListView) view;
  }
  public static void reset(com.pridato.yuns.ui.topic.TopicMessageFragment target) {
    target.mList = null;
  }
}
