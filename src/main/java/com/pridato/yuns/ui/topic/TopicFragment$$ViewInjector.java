/*
 * Binds the fragment's list, the plain add button, the floating menu and its two floating buttons
 * from a layout to the fragment's fields. It also routes clicks on the three buttons to the
 * fragment's handlers. inject has to run after the layout exists and before any of these fields is
 * read. reset nulls the same five fields so the fragment stops holding views it no longer shows.
 */
package com.pridato.yuns.ui.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.getbase.floatingactionbutton.AddFloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.pridato.yuns.R;

// Generated code from Butter Knife. Do not modify!
public class TopicFragment$$ViewInjector {
  /**
   * Each required lookup fails with an error naming the field when the id is absent from source,
   * so a layout lacking any of these ids stops injection at that point.
   */
  public static void inject(ButterKnife.Finder finder, final TopicFragment target, Object source) {
    View view;
    target.mList = (RecyclerView) finder.findRequiredView(source, R.id.listView, "field 'mList'");
    view = finder.findRequiredView(source, R.id.addThreadButton, "field 'mAddThreadButton' and method 'onAddThread'");
    target.mAddThreadButton = (Button) view;
    // Butter Knife's debouncing listener drops a rapid second click, so one tap reaches
    // onAddThread once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddThread();
        }
      });
    target.mFloatingActionsMenu = (FloatingActionsMenu) finder.findRequiredView(source, R.id.floatingMenu, "field 'mFloatingActionsMenu'");
    view = finder.findRequiredView(source, R.id.addThreadFloatingButton, "field 'mAddThreadFloatingButton' and method 'OnAddThreadFloatingButtonClick'");
    target.mAddThreadFloatingButton = (AddFloatingActionButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.OnAddThreadFloatingButtonClick();
        }
      });
    view = finder.findRequiredView(source, R.id.shareTopic, "field 'mShareTopicFloatingButton' and method 'onShareTopic'");
    target.mShareTopicFloatingButton = (FloatingActionButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onShareTopic();
        }
      });
  }

  public static void reset(TopicFragment target) {
    target.mList = null;
    target.mAddThreadButton = null;
    target.mFloatingActionsMenu = null;
    target.mAddThreadFloatingButton = null;
    target.mShareTopicFloatingButton = null;
  }
}
