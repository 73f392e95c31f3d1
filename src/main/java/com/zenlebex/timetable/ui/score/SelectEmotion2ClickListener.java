/*
 * Debounced click handler attached to the emotion2 view by the emotion fragment's injector. Each
 * click calls onSelectEmotion2, which selects emotion 2.
 */
package com.zenlebex.timetable.ui.score;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SelectEmotion2ClickListener extends DebouncingOnClickListener {
  private final ScoreShareActivity.ChooseEmotionFragment target;

  SelectEmotion2ClickListener(ScoreShareActivity.ChooseEmotionFragment target) {
    this.target = target;
  }

  @Override public void doClick(View p0) {
    target.onSelectEmotion2();
  }
}
