/*
 * Binds the fragment's RecyclerView field to the view with id listView found in the source, and
 * sets that field back to null on reset so the view can be released.
 */
package com.pridato.yuns.ui.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class CommentListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.topic.CommentListFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.listView, "field 'mList'");
    target.mList = (RecyclerView) view;
  }

  public static void reset(com.pridato.yuns.ui.topic.CommentListFragment target) {
    target.mList = null;
  }
}
