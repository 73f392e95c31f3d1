/*
 * Calls YunsStartActivity.enter() when a view is tapped, which is the same step
 * EnterAnimationListener takes when its animation ends.
 */
package com.pridato.yuns.ui;

import android.view.View;

class EnterClickListener implements View.OnClickListener {
  @Override
  public void onClick(View view) {
    activity.enter();
  }

  private final YunsStartActivity activity;

  EnterClickListener(YunsStartActivity outer) {
    activity = outer;
  }
}
