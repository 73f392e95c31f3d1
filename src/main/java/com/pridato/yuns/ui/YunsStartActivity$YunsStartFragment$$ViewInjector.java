/*
 * Connects the start fragment's register and login buttons to debounced click listeners, which
 * call the fragment's register(view) and login(view).
 */
package com.pridato.yuns.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class YunsStartActivity$YunsStartFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final YunsStartActivity.YunsStartFragment target, Object source) {
    View view;
    // findRequiredView throws if this id is missing from source, and the text names this binding
    // in that error.
    view = finder.findRequiredView(source, R.id.button_register, "method 'register'");
    view.setOnClickListener(
        new RegisterClickListener(
            target));
    view = finder.findRequiredView(source, R.id.button_login, "method 'login'");
    view.setOnClickListener(
        new LoginClickListener(
            target));
  }

  /**
   * There is nothing to clear, because no fields were injected and the listeners stay attached to
   * the views.
   */
  public static void reset(YunsStartActivity.YunsStartFragment target) {
  }
}
