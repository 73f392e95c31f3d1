package com.pridato.yuns.ui.setting;

import com.zenlebex.timetable.ui.AutoScrollListView;

class FeedbackActivity$FeedbackConversationFragment$1
  implements AutoScrollListView.OnSizeChangedListener
{
  final FeedbackActivity.FeedbackConversationFragment fragment;

  FeedbackActivity$FeedbackConversationFragment$1(FeedbackActivity.FeedbackConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * On resize, keeps the last message in view.
   */
  public void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
  {
    // Skipping an empty adapter avoids selecting -1. Locking mList matches the response handlers
    // that rebuild the messages.
    if ((this.fragment.mAdapter != null) && (this.fragment.mAdapter.getCount() > 0)) {
      synchronized (this.fragment.mList)
      {
        this.fragment.setSelection(-1 + this.fragment.mAdapter.getCount());
        return;
      }
    }
  }
}
