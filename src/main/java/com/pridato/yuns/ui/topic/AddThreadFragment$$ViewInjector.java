/*
 * Copies views from a source into an AddThreadFragment. inject looks up the required content text
 * and send button views by id, stores them in the fragment's fields, and wires clicks on the
 * button to onSend.
 */
package com.pridato.yuns.ui.topic;

import android.view.View;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class AddThreadFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.topic.AddThreadFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.send, "field 'mSendButton' and method 'onSend'");
    target.mSendButton = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSend();
        }
      });
  }
  /**
   * Clears only the two view fields; the click listener set in inject stays on the button.
   */
  public static void reset(com.pridato.yuns.ui.topic.AddThreadFragment target) {
    target.mContent = null;
    target.mSendButton = null;
  }
}
