/*
 * Fills each thread row holder's twelve fields from the row layout: author name, avatar, time, the
 * praise, share and comment buttons with their icons, the row container, the reply block and its
 * "more" view. Every lookup is required, so the row layout must contain all twelve ids. Only view
 * references are set here. The holder attaches its click listeners itself on each bind, and reset
 * drops the references.
 */
package com.pridato.yuns.ui.topic;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

// Generated code from Butter Knife. Do not modify!
public class TopicFragment$ThreadViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, TopicFragment.ThreadViewHolder target, Object source) {
    target.name = (TextView) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.avatar = (ImageView) finder.findRequiredView(source, R.id.avatar_view, "field 'avatar'");
    target.time = (TextView) finder.findRequiredView(source, R.id.time, "field 'time'");
    target.praiseImage = (ImageView) finder.findRequiredView(source, R.id.praiseImage, "field 'praiseImage'");
    target.praiseButton = (Button) finder.findRequiredView(source, R.id.praiseButton, "field 'praiseButton'");
    target.shareButtonIcon = (ImageView) finder.findRequiredView(source, R.id.shareButtonIcon, "field 'shareButtonIcon'");
    // shareButton, commentButton and the last three fields are stored as plain View without a
    // cast, so their layout elements may be of any view type.
    target.shareButton = finder.findRequiredView(source, R.id.shareButton, "field 'shareButton'");
    target.commentButtonIcon = (ImageView) finder.findRequiredView(source, R.id.commentButtonIcon, "field 'commentButtonIcon'");
    target.commentButton = finder.findRequiredView(source, R.id.commentButton, "field 'commentButton'");
    target.topicItem = finder.findRequiredView(source, R.id.TopicItem, "field 'topicItem'");
    target.commentLikeArea = finder.findRequiredView(source, R.id.commentLikeArea, "field 'commentLikeArea'");
    target.commentMoreCount = finder.findRequiredView(source, R.id.commentMoreCount, "field 'commentMoreCount'");
  }

  public static void reset(TopicFragment.ThreadViewHolder target) {
    target.name = null;
    target.avatar = null;
    target.time = null;
    target.praiseImage = null;
    target.praiseButton = null;
    target.shareButtonIcon = null;
    target.shareButton = null;
    target.commentButtonIcon = null;
    target.commentButton = null;
    target.topicItem = null;
    target.commentLikeArea = null;
    target.commentMoreCount = null;
  }
}
