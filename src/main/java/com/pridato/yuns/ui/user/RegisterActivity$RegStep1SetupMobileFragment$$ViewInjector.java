/*
 * Binds the step-1 registration fragment's views by resource ID and sends clicks on the next-step
 * and agreement buttons to onNextStep and showEua. inject must run after the fragment's layout is
 * inflated, because findRequiredView throws when an ID is missing; the description string names
 * the field for that error. reset nulls the same seven fields so the fragment stops holding its
 * torn-down views.
 */
package com.pridato.yuns.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;

public class RegisterActivity$RegStep1SetupMobileFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterActivity.RegStep1SetupMobileFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.up_reg_reset_password_phone_tip, "field 'mPhoneTipView'");
    target.mPhoneTipView = view;
    view = finder.findRequiredView(source, R.id.input_mobile_phone, "field 'mInputMobilePhone'");
    target.mInputMobilePhone = (EditText) view;
    view = finder.findRequiredView(source, R.id.up_reg_eua_form, "field 'mEuaFormView'");
    target.mEuaFormView = view;
    view = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mErrorView = (TextView) view;
    // This one lookup feeds both the button field and its click binding, so the description names
    // the field and the method.
    view = finder.findRequiredView(source, R.id.next_step_button, "field 'mNextStepButton' and method 'onNextStep'");
    target.mNextStepButton = (Button) view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // fast double tap calls onNextStep once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNextStep();
      }
    });
    view = finder.findRequiredView(source, R.id.eua_check_box, "field 'mEuaCheckBox'");
    target.mEuaCheckBox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.show_eua_button, "field 'mShowEuaButton' and method 'showEua'");
    target.mShowEuaButton = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showEua();
      }
    });
  }

  public static void reset(RegisterActivity.RegStep1SetupMobileFragment target) {
    target.mPhoneTipView = null;
    target.mInputMobilePhone = null;
    target.mEuaFormView = null;
    target.mErrorView = null;
    target.mNextStepButton = null;
    target.mEuaCheckBox = null;
    target.mShowEuaButton = null;
  }
}
