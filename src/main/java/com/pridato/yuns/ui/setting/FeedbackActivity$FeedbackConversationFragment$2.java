package com.pridato.yuns.ui.setting;

import com.android.volley.Response;
import com.pridato.yuns.http.response.GetFeedbackResult;
import com.pridato.yuns.model.FbMsg;
import com.pridato.yuns.model.Feedback;

import java.util.Collections;
import java.util.List;

class FeedbackActivity$FeedbackConversationFragment$2
  implements Response.Listener<GetFeedbackResult>
{
  final FeedbackActivity.FeedbackConversationFragment fragment;

  FeedbackActivity$FeedbackConversationFragment$2(FeedbackActivity.FeedbackConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onResponse(GetFeedbackResult result)
  {
    synchronized (this.fragment.mList)
    {
      // Cleared first so a repeated fetch replaces the list instead of appending duplicates.
      this.fragment.mMessages.clear();
      List<Feedback> feedbackList = result.feedback;
      if ((feedbackList != null) && (!feedbackList.isEmpty()))
      {
        // Server returns newest first; show oldest first
        Collections.reverse(feedbackList);
        for (Feedback feedback : feedbackList)
        {
          FbMsg msg = FbMsg.create(feedback.content);
          // Server time is scaled by 1000 to a millisecond timestamp, so 1500 becomes 1500000.
          msg.created = (1000L * feedback.created);
          this.fragment.mMessages.add(msg);
          // A reply is added right after its own message, so each answer sits below the question
          // it belongs to.
          if (feedback.reply != null)
          {
            FbMsg replyMsg = FbMsg.create(feedback.reply.content);
            replyMsg.created = (1000L * feedback.reply.created);
            replyMsg.isReply = true;
            this.fragment.mMessages.add(replyMsg);
          }
        }
      }
      this.fragment.messagesChanged();
      this.fragment.mList.setSelection(-1 + this.fragment.mList.getAdapter().getCount());
      return;
    }
  }
}
