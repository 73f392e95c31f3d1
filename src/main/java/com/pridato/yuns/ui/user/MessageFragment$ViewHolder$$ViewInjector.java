/*
 * Assigns the avatar, name and content views found inside one list row to a
 * MessageFragment.ViewHolder, which calls this from its constructor. The reset method clears the
 * same three fields.
 */
package com.pridato.yuns.ui.user;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class MessageFragment$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.user.MessageFragment.ViewHolder target, Object source) {
    target.avatar = (android.widget.ImageView) finder.findRequiredView(source, R.id.avatar_view, "field 'avatar'");
    target.name = (android.widget.TextView) finder.findRequiredView(source, R.id.name, "field 'name'");
    target.content = (android.widget.TextView) finder.findRequiredView(source, R.id.content, "field 'content'");
  }

  public static void reset(com.pridato.yuns.ui.user.MessageFragment.ViewHolder target) {
    target.avatar = null;
    target.name = null;
    target.content = null;
  }
}
