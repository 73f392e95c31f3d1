/*
 * Fills and clears the twelve view fields of a timeline row holder. inject looks each one up by id
 * in the given source through the finder, casting where the field has a narrower type than View,
 * and reset nulls every field so the holder no longer refers to those views.
 */
package com.pridato.yuns.ui.topic;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class UserTimelineFragment$BasicViewHolder$$ViewInjector {
  /**
   * Every lookup is required, so the row layout must contain all twelve ids; the string passed
   * with each id names the field being filled.
   */
  public static void inject(ButterKnife.Finder finder, final  UserTimelineFragment.BasicViewHolder target, Object source) {
    target.topicItem = finder.findRequiredView(source, R.id.TopicItem, "field 'topicItem'");
    target.avatar = (ImageView) finder.findRequiredView(source, R.id.avatar_view, "field 'avatar'");
    target.name = (TextView) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.time = (TextView) finder.findRequiredView(source, R.id.time, "field 'time'");
    target.praiseImage = (ImageView) finder.findRequiredView(source, R.id.praiseImage, "field 'praiseImage'");
    target.praiseButton = (Button) finder.findRequiredView(source, R.id.praiseButton, "field 'praiseButton'");
    target.shareButtonIcon = (ImageView) finder.findRequiredView(source, R.id.shareButtonIcon, "field 'shareButtonIcon'");
    target.shareButton = finder.findRequiredView(source, R.id.shareButton, "field 'shareButton'");
    target.commentButtonIcon = (ImageView) finder.findRequiredView(source, R.id.commentButtonIcon, "field 'commentButtonIcon'");
    target.commentButton = finder.findRequiredView(source, R.id.commentButton, "field 'commentButton'");
    target.commentMoreCount = finder.findRequiredView(source, R.id.commentMoreCount, "field 'commentMoreCount'");
    target.commentLikeArea = finder.findRequiredView(source, R.id.commentLikeArea, "field 'commentLikeArea'");
  }

  /**
   * Only drops the holder's references; the views themselves are left as they are.
   */
  public static void reset(UserTimelineFragment.BasicViewHolder target) {
    target.topicItem = null;
    target.avatar = null;
    target.name = null;
    target.time = null;
    target.praiseImage = null;
    target.praiseButton = null;
    target.shareButtonIcon = null;
    target.shareButton = null;
    target.commentButtonIcon = null;
    target.commentButton = null;
    target.commentMoreCount = null;
    target.commentLikeArea = null;
  }
}
