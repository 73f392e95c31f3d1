package com.pridato.yuns.ui.setting;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridato.yuns.ui.MyToasts;

class FeedbackActivity$FeedbackConversationFragment$6
  implements Response.ErrorListener
{
  final FeedbackActivity.FeedbackConversationFragment fragment;

  FeedbackActivity$FeedbackConversationFragment$6(FeedbackActivity.FeedbackConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * A failed send only shows a toast. The typed text stays in the input for another try.
   */
  public void onErrorResponse(VolleyError error)
  {
    MyToasts.showVollyError(error);
  }
}
