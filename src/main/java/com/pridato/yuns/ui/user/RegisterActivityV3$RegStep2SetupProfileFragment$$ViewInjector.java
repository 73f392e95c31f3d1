/*
 * Binds the views of the registration profile step. It first binds everything the abstract
 * profile-editor base binds, then this fragment's finish button, three text views and three click
 * targets. reset follows the same base-first order.
 */
package com.pridato.yuns.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class RegisterActivityV3$RegStep2SetupProfileFragment$$ViewInjector {
  public static void inject(final ButterKnife.Finder finder, final com.pridato.yuns.ui.user.RegisterActivityV3.RegStep2SetupProfileFragment target, Object source) {
    // Runs first so that the fields declared on AbsProfileEditorFragment are set before this
    // fragment's own. A view missing from the base layout makes the whole inject fail.
    com.pridato.yuns.ui.user.AbsProfileEditorFragment$$ViewInjector.inject(finder, target, source);
    View view = finder.findRequiredView(source, R.id.finish_reg_button, "field 'mFinishRegButton' and method 'onDoneButtonClicked'");
    target.mFinishRegButton = (android.widget.Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onDoneButtonClicked();
        }
      });
    target.mUsernameTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.up_profile_username_text_view, "field 'mUsernameTextView'");
    target.mRealnameTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.up_profile_realname_text_view, "field 'mRealnameTextView'");
    target.mSexTextView = (android.widget.TextView) finder.findRequiredView(source, R.id.up_profile_sex_text_view, "field 'mSexTextView'");
    // These three ids have no backing field. Only the listener that calls the matching Update_
    // method is kept, so reset has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.username_text_button, "method 'Update_Username'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Update_Username();
        }
      });
    view = finder.findRequiredView(source, R.id.realname_text_button, "method 'Update_Realname'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Update_Realname();
        }
      });
    view = finder.findRequiredView(source, R.id.sex_text_button, "method 'Update_Sex'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.Update_Sex();
        }
      });
  }

  public static void reset(com.pridato.yuns.ui.user.RegisterActivityV3.RegStep2SetupProfileFragment target) {
    // Clears the base fragment's fields through its own reset, then the four fields bound here.
    com.pridato.yuns.ui.user.AbsProfileEditorFragment$$ViewInjector.reset(target);
    target.mFinishRegButton = null;
    target.mUsernameTextView = null;
    target.mRealnameTextView = null;
    target.mSexTextView = null;
  }
}
