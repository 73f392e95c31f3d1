/*
 * Binds the fragment's list field to the R.id.listView view in the inflated layout; reset sets
 * that field back to null.
 */
package com.pridato.yuns.ui.topic;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

/**
 * View 注射器，用以解决View的快速绑定问题。
 */
public class TopicListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.topic.TopicListFragment target, Object source) {
    target.mList = (RecyclerView) finder.findRequiredView(source, R.id.listView, "field 'mList'");
  }

  public static void reset(com.pridato.yuns.ui.topic.TopicListFragment target) {
    target.mList = null;
  }
}
