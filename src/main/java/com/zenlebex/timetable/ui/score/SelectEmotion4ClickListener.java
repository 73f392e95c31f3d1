/*
 * Debounced click handler attached to the emotion4 view by the emotion fragment's injector. Each
 * click calls onSelectEmotion4, which selects emotion 4.
 */
package com.zenlebex.timetable.ui.score;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SelectEmotion4ClickListener extends DebouncingOnClickListener {
  private final ScoreShareActivity.ChooseEmotionFragment target;

  SelectEmotion4ClickListener(ScoreShareActivity.ChooseEmotionFragment target) {
    this.target = target;
  }

  @Override public void doClick(View p0) {
    target.onSelectEmotion4();
  }
}
