/*
 * Generated ButterKnife binding for CustomerServiceActivity: inject finds the two required contact
 * views by id and makes their clicks call qq and telephone through debouncing listeners.
 */
package com.pridato.yuns.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class CustomerServiceActivity$$ViewInjector{
  public static void inject(final ButterKnife.Finder finder, final com.pridato.yuns.ui.CustomerServiceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.qq, "method 'qq'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.qq();
        }
      });
    view = finder.findRequiredView(source, R.id.telephone, "method 'telephone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.telephone();
        }
      });
  }

  /**
   * There is nothing to clear, because inject stores no fields on the activity; the listeners stay
   * on the views.
   */
  public static void reset(com.pridato.yuns.ui.CustomerServiceActivity target) {
  }
}
