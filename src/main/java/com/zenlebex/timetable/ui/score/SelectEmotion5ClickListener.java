/*
 * Debounced click handler attached to the emotion5 view by the emotion fragment's injector. Each
 * click calls onSelectEmotion5, which selects emotion 5.
 */
package com.zenlebex.timetable.ui.score;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SelectEmotion5ClickListener extends DebouncingOnClickListener {
  private final ScoreShareActivity.ChooseEmotionFragment target;

  SelectEmotion5ClickListener(ScoreShareActivity.ChooseEmotionFragment target) {
    this.target = target;
  }

  @Override public void doClick(View p0) {
    target.onSelectEmotion5();
  }
}
