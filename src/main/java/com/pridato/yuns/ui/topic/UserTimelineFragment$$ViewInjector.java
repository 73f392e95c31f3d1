/*
 * Binds and clears the fragment's list view: inject looks up the required listView in source and
 * stores it in mList, and reset sets mList back to null.
 */
package com.pridato.yuns.ui.topic;

import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class UserTimelineFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final  UserTimelineFragment target, Object source) {
    target.mList = (RecyclerView) finder.findRequiredView(source, R.id.listView, "field 'mList'");
  }

  public static void reset(UserTimelineFragment target) {
    target.mList = null;
  }
}
