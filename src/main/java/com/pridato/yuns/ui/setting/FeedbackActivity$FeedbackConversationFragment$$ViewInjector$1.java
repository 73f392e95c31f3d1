package com.pridato.yuns.ui.setting;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for the send button, so a burst of quick taps does not call onSend
 * twice.
 */
final class FeedbackActivity$FeedbackConversationFragment$$ViewInjector$1 extends DebouncingOnClickListener
{
  final FeedbackActivity.FeedbackConversationFragment target;

  FeedbackActivity$FeedbackConversationFragment$$ViewInjector$1(FeedbackActivity.FeedbackConversationFragment fragment)
  {
    this.target = fragment;
  }

  public void doClick(View view)
  {
    this.target.onSend();
  }
}
