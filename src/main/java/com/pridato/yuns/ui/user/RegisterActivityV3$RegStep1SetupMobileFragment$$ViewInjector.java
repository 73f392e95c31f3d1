/*
 * Binds the views of the registration step-one fragment to its fields and hooks three buttons to
 * its handler methods; reset undoes the field binding. inject needs the fragment's layout to be
 * inflated first, since each lookup searches source by resource id, and reset clears exactly the
 * fields that inject assigned.
 */
package com.pridato.yuns.ui.user;

import android.view.View;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

public class RegisterActivityV3$RegStep1SetupMobileFragment$$ViewInjector {
  /**
   * Each findRequiredView call fails with its description text when the id is absent from source,
   * so every listed id must exist in the step-one layout. Each cast throws ClassCastException when
   * the layout holds a different widget type than the field expects.
   */
  public static void inject(final ButterKnife.Finder finder, final com.pridato.yuns.ui.user.RegisterActivityV3.RegStep1SetupMobileFragment target, Object source) {
    target.mInputMobilePhone = (android.widget.EditText) finder.findRequiredView(source, R.id.input_mobile_phone, "field 'mInputMobilePhone'");
    target.mEuaFormView = finder.findRequiredView(source, R.id.up_reg_eua_form, "field 'mEuaFormView'");
    target.mErrorView = (android.widget.TextView) finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    // One local view is reused for the three clickable views: each is stored in its field first
    // and then gets its click listener.
    View view = finder.findRequiredView(source, R.id.next_step_button, "field 'mNextStepButton' and method 'onNextStep'");
    target.mNextStepButton = (android.widget.Button) view;
    // The debouncing listener ignores further clicks until the main thread has handled the first
    // one, so a double tap does not run onNextStep twice.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onNextStep();
        }
      });
    target.mEuaCheckBox = (android.widget.CheckBox) finder.findRequiredView(source, R.id.eua_check_box, "field 'mEuaCheckBox'");
    view = finder.findRequiredView(source, R.id.show_eua_button, "field 'mShowEuaButton' and method 'showEua'");
    target.mShowEuaButton = (android.widget.TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.showEua();
        }
      });
    target.mIntroducerLayout = finder.findRequiredView(source, R.id.introducer_layout, "field 'mIntroducerLayout'");
    target.verifyCodeLayout = (android.widget.LinearLayout) finder.findRequiredView(source, R.id.verify_code, "field 'verifyCodeLayout'");
    target.mIntroducerPhoneEditText = (android.widget.EditText) finder.findRequiredView(source, R.id.introducer_edit_text, "field 'mIntroducerPhoneEditText'");
    target.mInputPassword = (android.widget.EditText) finder.findRequiredView(source, R.id.input_password, "field 'mInputPassword'");
    target.mTogglePasswordCheckbox = (android.widget.CheckBox) finder.findRequiredView(source, R.id.toggle_password_check_box, "field 'mTogglePasswordCheckbox'");
    target.mInputVerifyCode = (android.widget.EditText) finder.findRequiredView(source, R.id.input_verify_code, "field 'mInputVerifyCode'");
    view = finder.findRequiredView(source, R.id.send_verify_code_button, "field 'mSendVerifyCodeButton' and method 'onSendVerifyCode'");
    target.mSendVerifyCodeButton = (com.pridato.yuns.ui.widget.SendVerifyCodeButton) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSendVerifyCode();
        }
      });
  }

  /**
   * Nulls the same thirteen fields that inject set; the click listeners stay attached to the views
   * themselves.
   */
  public static void reset(com.pridato.yuns.ui.user.RegisterActivityV3.RegStep1SetupMobileFragment target) {
    target.mInputMobilePhone = null;
    target.mEuaFormView = null;
    target.mErrorView = null;
    target.mNextStepButton = null;
    target.mEuaCheckBox = null;
    target.mShowEuaButton = null;
    target.mIntroducerLayout = null;
    target.verifyCodeLayout = null;
    target.mIntroducerPhoneEditText = null;
    target.mInputPassword = null;
    target.mTogglePasswordCheckbox = null;
    target.mInputVerifyCode = null;
    target.mSendVerifyCodeButton = null;
  }
}
