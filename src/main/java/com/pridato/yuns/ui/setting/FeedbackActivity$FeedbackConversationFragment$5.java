package com.pridato.yuns.ui.setting;

import com.android.volley.Response;
import com.pridato.yuns.http.response.SendFeedBackResult;
import com.pridato.yuns.model.FbMsg;

class FeedbackActivity$FeedbackConversationFragment$5
  implements Response.Listener<SendFeedBackResult>
{
  final FeedbackActivity.FeedbackConversationFragment fragment;
  final String content;

  FeedbackActivity$FeedbackConversationFragment$5(FeedbackActivity.FeedbackConversationFragment fragment, String content)
  {
    this.fragment = fragment;
    this.content = content;
  }

  public void onResponse(SendFeedBackResult result)
  {
    synchronized (this.fragment.mList)
    {
      // The message is added locally only after the server accepts it, and it is not marked as a
      // reply.
      FbMsg msg = FbMsg.create(this.content);
      // Input is cleared only on success, so a failed send keeps the typed text.
      this.fragment.mFeedbackContent.setText("");
      this.fragment.mMessages.add(msg);
      this.fragment.messagesChanged();
      this.fragment.mList.setSelection(-1 + this.fragment.mList.getAdapter().getCount());
      return;
    }
  }
}
