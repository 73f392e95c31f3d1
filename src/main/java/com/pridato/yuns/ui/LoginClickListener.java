/*
 * Passes a click to the start fragment's login(view). ButterKnife's debouncing base drops repeat
 * taps that arrive before clicks are enabled again.
 */
package com.pridato.yuns.ui;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class LoginClickListener extends DebouncingOnClickListener {
  LoginClickListener(YunsStartActivity.YunsStartFragment target) {
    this.target = target;
  }

  private final YunsStartActivity.YunsStartFragment target;

  @Override
  public void doClick(View view) {
    target.login(view);
  }
}
