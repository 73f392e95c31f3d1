/*
 * Binds ThreadListFragment's list view and add-thread button from a source view, and routes button
 * clicks to onAddThread through a debouncing listener; reset clears both fields.
 */
package com.pridato.yuns.ui.topic;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class ThreadListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.topic.ThreadListFragment target, Object source) {
    target.mList = (android.widget.ListView) finder.findRequiredView(source, R.id.listView, "field 'mList'");
    View view;
    // The description string names the field and the method, so findRequiredView can report which
    // binding failed if the id is absent.
    view = finder.findRequiredView(source, R.id.addThreadButton, "field 'mAddThreadButton' and method 'onAddThread'");
    target.mAddThreadButton = (android.widget.Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddThread();
        }
      });
  }

  public static void reset(com.pridato.yuns.ui.topic.ThreadListFragment target) {
    target.mList = null;
    target.mAddThreadButton = null;
  }
}
