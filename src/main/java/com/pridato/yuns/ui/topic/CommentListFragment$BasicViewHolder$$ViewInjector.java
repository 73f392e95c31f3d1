/*
 * Looks up the four views of one reply row (name, avatar, time and comment text) inside the row
 * view and stores them on the holder; reset nulls the same four fields.
 */
package com.pridato.yuns.ui.topic;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class CommentListFragment$BasicViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.topic.CommentListFragment.BasicViewHolder target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so every id
    // used here must exist in the reply item layout.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.avatar_view, "field 'avatar'");
    target.avatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment, "field 'comment'");
    target.comment = (TextView) view;
  }

  public static void reset(com.pridato.yuns.ui.topic.CommentListFragment.BasicViewHolder target) {
    target.name = null;
    target.avatar = null;
    target.time = null;
    target.comment = null;
  }
}
