/*
 * Debounced click handler that the emotion fragment's injector attaches to the emotion1 view. Each
 * click calls onSelectEmotion1, which selects emotion 1.
 */
package com.zenlebex.timetable.ui.score;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SelectEmotion1ClickListener extends DebouncingOnClickListener {
  private final ScoreShareActivity.ChooseEmotionFragment target;

  SelectEmotion1ClickListener(ScoreShareActivity.ChooseEmotionFragment target) {
    this.target = target;
  }

  @Override public void doClick(View p0) {
    target.onSelectEmotion1();
  }
}
