/*
 * Binds the heading row's single text view from its layout and clears it on reset. The cast
 * requires the title element to be a TextView.
 */
package com.pridato.yuns.ui.topic;

import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

// Generated code from Butter Knife. Do not modify!
public class TopicFragment$TitleViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TopicFragment.TitleViewHolder target, Object source) {
    target.title = (TextView) finder.findRequiredView(source, R.id.title, "field 'title'");
  }

  public static void reset(TopicFragment.TitleViewHolder target) {
    target.title = null;
  }
}
