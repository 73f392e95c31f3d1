package com.pridato.yuns.ui.user;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.widget.SendVerifyCodeButton;

/**
 * Binds the step-2 fragment's password, verify-code, error and button views by ID and routes three
 * buttons to onSendVerifyCode, onNextStep and showReportVerifyCode. inject must run on the
 * inflated step-2 layout, since each required lookup throws when its ID is absent. The send button
 * is cast to SendVerifyCodeButton, so the layout must use that widget under
 * send_verify_code_button. reset nulls every field that inject set.
 */
public class RegisterActivity$RegStep2SetupPasswordFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterActivity.RegStep2SetupPasswordFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.input_password, "field 'mInputPassword'");
    target.mInputPassword = (EditText) view;
    view = finder.findRequiredView(source, R.id.toggle_password_check_box, "field 'mTogglePasswordCheckbox'");
    target.mTogglePasswordCheckbox = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.input_verify_code, "field 'mInputVerifyCode'");
    target.mInputVerifyCode = (EditText) view;
    // This lookup serves both the field and the click binding; the debounce stops a burst of taps
    // from issuing several code requests from one gesture.
    view = finder.findRequiredView(source, R.id.send_verify_code_button, "field 'mSendVerifyCodeButton' and method 'onSendVerifyCode'");
    target.mSendVerifyCodeButton = (SendVerifyCodeButton) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSendVerifyCode();
      }
    });
    view = finder.findRequiredView(source, R.id.error_view, "field 'mErrorView'");
    target.mErrorView = (TextView) view;
    view = finder.findRequiredView(source, R.id.next_step_button, "field 'mNextStepButton' and method 'onNextStep'");
    target.mNextStepButton = (Button) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onNextStep();
      }
    });
    view = finder.findRequiredView(source, R.id.report_verify_code_button, "field 'mReportVerifyCodeButton' and method 'showReportVerifyCode'");
    target.mReportVerifyCodeButton = (TextView) view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showReportVerifyCode();
      }
    });
  }

  /**
   * Clears exactly the seven fields bound above, in the same order.
   */
  public static void reset(RegisterActivity.RegStep2SetupPasswordFragment target) {
    target.mInputPassword = null;
    target.mTogglePasswordCheckbox = null;
    target.mInputVerifyCode = null;
    target.mSendVerifyCodeButton = null;
    target.mErrorView = null;
    target.mNextStepButton = null;
    target.mReportVerifyCodeButton = null;
  }
}
