package com.pridato.yuns.ui.setting;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class FeedbackActivity$FeedbackConversationFragment$4
  implements AdapterView.OnItemSelectedListener
{
  final FeedbackActivity.FeedbackConversationFragment fragment;

  FeedbackActivity$FeedbackConversationFragment$4(FeedbackActivity.FeedbackConversationFragment fragment)
  {
    this.fragment = fragment;
  }

  public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
  {
    // Assumes the spinner items are CharSequence. Any other item type throws ClassCastException
    // here.
    this.fragment.mSelectFeedbackType = (CharSequence)parent.getItemAtPosition(position);
    Log.d("FeedbackActivity", "Select feedback type " + this.fragment.mSelectFeedbackType);
  }

  /**
   * Left empty, so the previously selected type stays in effect.
   */
  public void onNothingSelected(AdapterView<?> parent)
  {
  }
}
