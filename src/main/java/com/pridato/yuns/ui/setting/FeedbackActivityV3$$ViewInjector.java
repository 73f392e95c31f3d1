/*
 * Binds the feedback screen's views to FeedbackActivityV3 and clears them again. inject looks up
 * the comment field, image grid, length label and toolbar by id, failing if any is absent. It then
 * wires the commit button to onSend through a debouncing click listener. reset nulls the four view
 * fields but leaves the click listener on the button.
 */
package com.pridato.yuns.ui.setting;

import android.view.View;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class FeedbackActivityV3$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.setting.FeedbackActivityV3 target, Object source) {
    target.mContent = (android.widget.EditText) finder.findRequiredView(source, R.id.comment, "field 'mContent'");
    target.gridView = (android.widget.GridView) finder.findRequiredView(source, R.id.gridView, "field 'gridView'");
    target.mShowLength = (android.widget.TextView) finder.findRequiredView(source, R.id.show_length, "field 'mShowLength'");
    target.mToolbar = (android.support.v7.widget.Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    View view;
    view = finder.findRequiredView(source, R.id.commit, "method 'onSend'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSend();
        }
      });
  }

  public static void reset(com.pridato.yuns.ui.setting.FeedbackActivityV3 target) {
    target.mContent = null;
    target.gridView = null;
    target.mShowLength = null;
    target.mToolbar = null;
  }
}
