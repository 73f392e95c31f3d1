/*
 * Calls YunsStartActivity.enter() when the animation finishes; the start and repeat events do
 * nothing.
 */
package com.pridato.yuns.ui;

import android.view.animation.Animation;

class EnterAnimationListener implements Animation.AnimationListener {
  @Override
  public void onAnimationStart(Animation animation) {

  }

  @Override
  public void onAnimationRepeat(Animation animation) {

  }

  @Override
  public void onAnimationEnd(Animation animation) {
    activity.enter();
  }

  private final YunsStartActivity activity;

  EnterAnimationListener(YunsStartActivity outer) {
    activity = outer;
  }
}
