package com.pridato.yuns.ui.setting;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pridato.yuns.ui.MyToasts;

class FeedbackActivity$FeedbackConversationFragment$3
  implements Response.ErrorListener
{
  final FeedbackActivity.FeedbackConversationFragment fragment;

  FeedbackActivity$FeedbackConversationFragment$3(FeedbackActivity.FeedbackConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  /**
   * Only a toast is shown. The existing messages stay as they were.
   */
  public void onErrorResponse(VolleyError error)
  {
    MyToasts.showVollyError(error);
  }
}
