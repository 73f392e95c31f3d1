/*
 * Binds the feedback conversation fragment's message list, text entry, send button, form wrapper
 * and type spinner from a source object. It also routes clicks on the send button to the
 * fragment's onSend. inject fills the five fields and attaches the listener. reset sets the five
 * fields back to null.
 */
package com.pridato.yuns.ui.setting;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.AutoScrollListView;

public class FeedbackActivity$FeedbackConversationFragment$$ViewInjector
{
  /**
   * The fragment parameter is final so the anonymous click listener below can capture it.
   */
  public static void inject(ButterKnife.Finder finder, final FeedbackActivity.FeedbackConversationFragment fragment, Object source)
  {
    fragment.mList = ((AutoScrollListView)finder.findRequiredView(source, R.id.list, "field 'mList'"));
    fragment.mFeedbackContent = ((EditText)finder.findRequiredView(source, R.id.feedback_content, "field 'mFeedbackContent'"));
    // A single lookup serves both the field and the click binding. The description names both, so
    // an error about a missing view reports both uses.
    View sendView = finder.findRequiredView(source, R.id.button_send, "field 'mButtonSend' and method 'onSend'");
    fragment.mButtonSend = ((Button)sendView);
    // ButterKnife's debouncing listener ignores repeat clicks until it re-enables itself, so a
    // fast double tap calls onSend once.
    sendView.setOnClickListener(new DebouncingOnClickListener()
    {
      public void doClick(View view)
      {
        fragment.onSend();
      }
    });
    fragment.mSendFormWrapper = ((LinearLayout)finder.findRequiredView(source, R.id.send_form_wrapper, "field 'mSendFormWrapper'"));
    fragment.mFeedbackTypeSpinner = ((Spinner)finder.findRequiredView(source, R.id.feedback_type_spinner, "field 'mFeedbackTypeSpinner'"));
  }

  public static void reset(FeedbackActivity.FeedbackConversationFragment fragment)
  {
    fragment.mList = null;
    fragment.mFeedbackContent = null;
    fragment.mButtonSend = null;
    fragment.mSendFormWrapper = null;
    fragment.mFeedbackTypeSpinner = null;
  }
}
