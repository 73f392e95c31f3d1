/*
 * Wires BoxFragment to its inflated layout. The toolbar is stored in a field. Each of the five
 * home buttons (subject, group, exam, result, cet) gets a debounced click listener that calls the
 * matching no-argument method on the fragment. The buttons are not kept in fields, so the
 * listeners are the only link from the views back to the fragment.
 */
package com.pridato.yuns.ui.home;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class BoxFragment$$ViewInjector {
  public static void inject(Finder finder, final BoxFragment target, Object source) {
    // Throws if the layout has no toolbar id, so every required id must exist in
    // up_home_box_fragment.
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    // One local is reused for every button, because each view is needed only long enough to attach
    // its listener.
    View view;
    view = finder.findRequiredView(source, R.id.home_subject_button, "method 'subject'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.subject();
        }
      });
    view = finder.findRequiredView(source, R.id.home_group_button, "method 'group'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.group();
        }
      });
    view = finder.findRequiredView(source, R.id.home_exam_button, "method 'exam'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.exam();
        }
      });
    view = finder.findRequiredView(source, R.id.home_result_button, "method 'result'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.result();
        }
      });
    view = finder.findRequiredView(source, R.id.home_cet_button, "method 'cet'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View view
        ) {
          target.cet();
        }
      });
  }

  /**
   * Only mToolbar is cleared, since the buttons were never assigned to fields. Their listeners
   * stay on the views and still reference target.
   */
  public static void reset(BoxFragment target) {
    target.mToolbar = null;
  }
}
