/*
 * Binds a recommended-user row's avatar, name and text views from its layout. The row's own click
 * listener is set by the holder on each bind, not here, and reset clears the three fields.
 */
package com.pridato.yuns.ui.topic;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

// Generated code from Butter Knife. Do not modify!
public class TopicFragment$UserRecommendViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TopicFragment.UserRecommendViewHolder target, Object source) {
    target.avatar = (ImageView) finder.findRequiredView(source, R.id.avatar_view, "field 'avatar'");
    target.name = (TextView) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.contentText = (TextView) finder.findRequiredView(source, R.id.text, "field 'contentText'");
  }

  public static void reset(TopicFragment.UserRecommendViewHolder target) {
    target.avatar = null;
    target.name = null;
    target.contentText = null;
  }
}
