/*
 * Debounced click handler attached to the emotion3 view by the emotion fragment's injector. Each
 * click calls onSelectEmotion3, which selects emotion 3.
 */
package com.zenlebex.timetable.ui.score;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SelectEmotion3ClickListener extends DebouncingOnClickListener {
  private final ScoreShareActivity.ChooseEmotionFragment target;

  SelectEmotion3ClickListener(ScoreShareActivity.ChooseEmotionFragment target) {
    this.target = target;
  }

  @Override public void doClick(View p0) {
    target.onSelectEmotion3();
  }
}
