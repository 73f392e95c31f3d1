/*
 * Fills the header holder's nine view fields from the thread header layout: author name, avatar
 * and time, plus the praise, share and comment controls with their icons. reset nulls all nine
 * fields again.
 */
package com.pridato.yuns.ui.topic;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class CommentListFragment$HeadViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.topic.CommentListFragment.HeadViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.avatar_view, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.praiseImage, "field 'praiseImage'");
    target.praiseImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.praiseButton, "field 'praiseButton'");
    target.praiseButton = (Button) view;
    view = finder.findRequiredView(source, R.id.shareButtonIcon, "field 'shareButtonIcon'");
    target.shareButtonIcon = (ImageView) view;
    // shareButton and commentButton are stored as plain View without a cast, so the layout may use
    // any view type for them. The other fields are cast and throw ClassCastException if the layout
    // element has a different type.
    view = finder.findRequiredView(source, R.id.shareButton, "field 'shareButton'");
    target.shareButton = view;
    view = finder.findRequiredView(source, R.id.commentButtonIcon, "field 'commentButtonIcon'");
    target.commentButtonIcon = (ImageView) view;
    view = finder.findRequiredView(source, R.id.commentButton, "field 'commentButton'");
    target.commentButton = view;
  }

  /**
   * Must clear exactly the fields that inject sets; a field added to only one of the two methods
   * would keep a stale view reference or never be filled.
   */
  public static void reset(com.pridato.yuns.ui.topic.CommentListFragment.HeadViewHolder target) {
    target.name = null;
    target.avatar = null;
    target.time = null;
    target.praiseImage = null;
    target.praiseButton = null;
    target.shareButtonIcon = null;
    target.shareButton = null;
    target.commentButtonIcon = null;
    target.commentButton = null;
  }
}
