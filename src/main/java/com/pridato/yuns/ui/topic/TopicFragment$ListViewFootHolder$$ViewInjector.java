/*
 * Looks up the footer's container, text and progress views in the footer layout and stores them on
 * the holder, and reset clears them. The footer's show logic returns early while mLayout is still
 * null.
 */
package com.pridato.yuns.ui.topic;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

// Generated code from Butter Knife. Do not modify!
public class TopicFragment$ListViewFootHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TopicFragment.ListViewFootHolder target, Object source) {
    target.mLayout = finder.findRequiredView(source, R.id.layout, "field 'mLayout'");
    target.mTextView = (TextView) finder.findRequiredView(source, R.id.textView, "field 'mTextView'");
    target.mLoading = finder.findRequiredView(source, R.id.progressBar, "field 'mLoading'");
  }

  public static void reset(TopicFragment.ListViewFootHolder target) {
    target.mLayout = null;
    target.mTextView = null;
    target.mLoading = null;
  }
}
