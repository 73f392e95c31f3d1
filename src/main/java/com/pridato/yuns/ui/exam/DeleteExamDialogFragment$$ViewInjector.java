/*
 * Binds DeleteExamDialogFragment's title and two buttons from an inflated view, and routes the
 * button clicks to its delete and cancel methods; reset drops those references again. Each lookup
 * is required, so a layout missing any of the three ids fails at injection with the quoted field
 * description.
 */
package com.pridato.yuns.ui.exam;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class DeleteExamDialogFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.exam.DeleteExamDialogFragment target, Object source) {
    View view;
    target.mTitleView = (TextView) finder.findRequiredView(source, R.id.title_view, "field 'mTitleView'");
    view = finder.findRequiredView(source, R.id.button_delete, "field 'mButtonDelete' and method 'delete'");
    target.mButtonDelete = (Button) view;
    // Debounced listener: repeat taps that arrive before clicks are re-enabled on the main thread
    // are dropped.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.delete();
        }
      });
    view = finder.findRequiredView(source, R.id.button_cancel, "field 'mButtonCancel' and method 'cancel'");
    target.mButtonCancel = (Button) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.cancel();
        }
      });
  }

  public static void reset(DeleteExamDialogFragment target) {
    target.mTitleView = null;
    target.mButtonDelete = null;
    target.mButtonCancel = null;
  }
}
