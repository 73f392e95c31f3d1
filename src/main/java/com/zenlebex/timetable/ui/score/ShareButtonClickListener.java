/*
 * Debounced click handler attached to share_button by the emotion fragment's injector. Each click
 * calls onShareButton, which needs a chosen emotion before sharing starts.
 */
package com.zenlebex.timetable.ui.score;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ShareButtonClickListener extends DebouncingOnClickListener {
  private final ScoreShareActivity.ChooseEmotionFragment target;

  ShareButtonClickListener(ScoreShareActivity.ChooseEmotionFragment target) {
    this.target = target;
  }

  @Override public void doClick(View p0) {
    target.onShareButton();
  }
}
