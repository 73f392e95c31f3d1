/*
 * Binds the views of an AbsProfileEditorFragment to its fields. inject looks up each view by id
 * inside the given source and stores it, cast to the field's type. reset sets the same six fields
 * back to null. inject must run once the layout exists and before the fields are read, and reset
 * undoes it when those views go away.
 */
package com.pridato.yuns.ui.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.ui.widget.AvatarView;

public class AbsProfileEditorFragment$$ViewInjector {
  /**
   * Each lookup is required, so a layout lacking one of these ids fails here, with the quoted
   * field name, instead of leaving a null field behind.
   */
  public static void inject(ButterKnife.Finder finder, final com.pridato.yuns.ui.user.AbsProfileEditorFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, com.pridato.yuns.R.id.up_avatar_touch_wrapper, "field 'mAvatarTouchWrapperView'");
    target.mAvatarTouchWrapperView = view;
    view = finder.findRequiredView(source, com.pridato.yuns.R.id.avatar_view, "field 'mAvatarView'");
    target.mAvatarView = (AvatarView)view;
    view = finder.findRequiredView(source, com.pridato.yuns.R.id.up_profile_username_text_view, "field 'mUsernameEditText'");
    target.mUsernameEditText = (TextView)view;
    view = finder.findRequiredView(source, com.pridato.yuns.R.id.up_profile_realname_text_view, "field 'mRealnameEditText'");
    target.mRealnameEditText = (TextView)view;
    view = finder.findRequiredView(source, com.pridato.yuns.R.id.up_profile_sex_text_view, "field 'mSexTextView'");
    target.mSexTextView = (TextView)view;
    view = finder.findRequiredView(source, com.pridato.yuns.R.id.toolbar, "field 'mToolbar'");
    target.mToolbar = (Toolbar)view;
  }

  public static void reset(com.pridato.yuns.ui.user.AbsProfileEditorFragment target) {
    target.mAvatarTouchWrapperView = null;
    target.mAvatarView = null;
    target.mUsernameEditText = null;
    target.mRealnameEditText = null;
    target.mSexTextView = null;
    target.mToolbar = null;
  }
}
