/*
 * Connects a CreditAddFragment to its views: inject sets the toolbar field and routes order-button
 * clicks to add_order, while reset clears only the toolbar, because the button is kept by no
 * field, only by its listener.
 */
package com.pridato.yuns.ui.user;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

/**
 * Binds CreditAddFragment's toolbar and wires the order button, in whichever of the three layouts
 * was inflated.
 */
public class CreditAddFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.user.CreditAddFragment target, Object source) {
    View view;
    target.mToolbar = (Toolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    view = finder.findRequiredView(source, R.id.credit_add_order_button, "method 'add_order'");
    // The debouncing listener ignores a repeat tap that arrives before the current click has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(android.view.View v) {
        target.add_order();
      }
    });
  }

  public static void reset(com.pridato.yuns.ui.user.CreditAddFragment target) {
    target.mToolbar = null;
  }
}
