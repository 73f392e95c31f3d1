/*
 * Runs a three-step sign-up wizard in one activity: mobile number, then password plus SMS verify
 * code, then profile, with each step a fragment stacked in R.id.container. Each step calls back
 * into the activity, which pushes the next fragment through transitionToState and tracks the shown
 * step in currentStep; Back pops one fragment and lowers that number. The number entered in step 1
 * reaches step 2 through the static sMobilePhone, so onSetupMobilePhone must store it before step
 * 2 is created. After registration the login is stored and the profile step runs; finishing it
 * opens enrollment and closes this activity.
 */
package com.pridato.yuns.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.ForgetPasswordReq;
import com.pridato.yuns.http.request.RegReq;
import com.pridato.yuns.http.request.VerifyCodeReq;
import com.pridato.yuns.http.response.ForgetPasswordResult;
import com.pridato.yuns.http.response.RegResult;
import com.pridato.yuns.http.response.VerifyCodeResult;
import com.pridato.yuns.ui.school.EnrollmentActivity;
import com.pridato.yuns.ui.widget.SendVerifyCodeButton;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.DialogMaster;
import com.zenlebex.timetable.util.Str;
import com.zenlebex.timetable.util.Utils;
import com.zenlebex.youjia.error.FaildError;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.util.TextViewUtils;

import java.util.HashMap;
import java.util.Map;

import zenlebex.adapters.TextWatcherAdapter;
import zenlebex.ui.Anims;
import zenlebex.ui.Toasts;

public class RegisterActivity extends BaseActivity {

    private static boolean sVerifyCodeSendSuccessed;
    /**
     * Trimmed mobile number accepted in step 1. It is static so the static step-2 fragment can
     * read it when it requests the code and submits. It persists for the rest of the process.
     */
    private static String sMobilePhone;

    /**
     * Number of the step whose fragment is on top, from 1 to 3. It is saved across recreation and
     * lowered by goPreviousStep, so it has to move in step with the fragment back stack.
     */
    private int currentStep = STEP_SETUP_MOBLIE_PHONE;

    /**
     * Returns false here, which picks the registration branches in the title logic and in every
     * step fragment.
     */
    public boolean isResetPassword() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_reg_activity_register);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // After recreation the FragmentManager restores the stacked fragments itself, so only the
        // step number and action bar are rebuilt here. Pushing step 1 again would stack a
        // duplicate.
        if (savedInstanceState == null) {
            transitionToState(STEP_SETUP_MOBLIE_PHONE);
        } else {
            currentStep = savedInstanceState.getInt("currentStep", STEP_SETUP_MOBLIE_PHONE);
            updateDisplayHomeAsUpState();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("currentStep", currentStep);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The toolbar's up arrow behaves exactly like Back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Builds a new fragment for a step number; any value other than the three step constants
     * throws.
     */
    private Fragment fragmentByStep(int step) {
        BaseFragment fragment = null;
        if (step == STEP_SETUP_MOBLIE_PHONE) {
            fragment = new RegStep1SetupMobileFragment();
        } else if (step == STEP_SETUP_PASSWORD) {
            fragment = new RegStep2SetupPasswordFragment();
        } else if (step == STEP_SETUP_PROFILE) {
            fragment = new RegStep3SetupProfileFragment();
        } else
            throw new IllegalStateException("Unkown step");
        return fragment;
    }

    /**
     * Gives the fragment tag, e.g. step 2 yields "2_step"; transitionToState separately names the
     * back-stack entry "step2".
     */
    private static String tagForStep(int step) {
        return String.format("%d_step", step);
    }

    final void transitionToState(int step) /* package */{
        Log.i("RegisterActivity", "transitionToState " + step);
        Fragment fragment = fragmentByStep(step);
        FragmentManager fm = getSupportFragmentManager();
        String tag = tagForStep(step);

        FragmentTransaction ft = fm.beginTransaction();
        // The fragment is added, not replaced, so earlier steps stay beneath it and popping this
        // entry shows the previous step again.
        ft.add(R.id.container, fragment, tag);
        ft.addToBackStack("step" + step);
        ft.commit();

        // Set right after commit, before the transaction actually executes, so the action bar
        // update below already reflects the new step.
        currentStep = step;

        updateDisplayHomeAsUpState();
    }

    /**
     * In reset mode only the title changes: forgot-password on step 1 and reset-password
     * afterwards. In registration mode the up arrow is hidden on step 1 and shown on steps 2 and
     * 3.
     */
    private void updateDisplayHomeAsUpState() {
        ActionBar actionBar = getSupportActionBar();
        if (isResetPassword()) {
            actionBar.setTitle(currentStep == STEP_SETUP_MOBLIE_PHONE ? R.string.title_fragment_forgot_password : R.string.title_fragment_reset_password);
        } else {
            actionBar.setDisplayHomeAsUpEnabled(currentStep == STEP_SETUP_MOBLIE_PHONE ? false : true);
        }
    }

    /**
     * Rejects step 1 and a back stack of one or no entries, because the first entry is step 1
     * itself. Otherwise it pops one fragment and lowers currentStep by one, which holds because
     * each push added one entry for the next step number.
     */
    private void goPreviousStep() {
        if (currentStep == STEP_SETUP_MOBLIE_PHONE) {
            throw new IllegalStateException("Current step is first step");
        }
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() <= 1)
            throw new IllegalStateException("No BackState In backstack");
        else {
            fm.popBackStack();
            currentStep--;
            updateDisplayHomeAsUpState();
        }
    }

    /**
     * Finishing after starting enrollment takes the wizard out of the task, so Back from
     * enrollment does not return here.
     */
    private void goSetupEnrollment() {
        Intent intent = new Intent(mContext, EnrollmentActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected boolean isPublic() {
        return true;
    }

    @Override
    public void onBackPressed() {

        // The profile step is reached only after registration succeeded, so Back there asks the
        // activity to finish.
        if (currentStep == STEP_SETUP_PROFILE)
            finish();
        // With one entry left, Back closes the activity. Otherwise it undoes one step, and if
        // goPreviousStep rejects the state (e.g. currentStep is 1 while more entries exist), the
        // activity finishes instead of crashing.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1)
            finish();
        else
            try {
                goPreviousStep();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                finish();
            }
    }

    /**
     * activity() casts the host, so these fragments may only be attached to a RegisterActivity.
     */
    private abstract static class BaseRegFragment extends BaseFragment {

        protected RegisterActivity activity() {
            return (RegisterActivity) getActivity();
        }

        public boolean isResetPassword() {
            return activity().isResetPassword();
        }
    }

    /**
     * Step 1 collects an 11-digit mobile number and, in registration mode, agreement to the
     * end-user terms, then hands the number to the activity.
     */
    public static class RegStep1SetupMobileFragment extends BaseRegFragment {

        @InjectView(R.id.up_reg_reset_password_phone_tip) View mPhoneTipView;
        @InjectView(R.id.input_mobile_phone) EditText mInputMobilePhone;
        @InjectView(R.id.up_reg_eua_form) View mEuaFormView;
        @InjectView(R.id.error_view) TextView mErrorView;
        @InjectView(R.id.next_step_button) Button mNextStepButton;
        @InjectView(R.id.eua_check_box) CheckBox mEuaCheckBox;
        @InjectView(R.id.show_eua_button) TextView mShowEuaButton;

        /**
         * Result of isPhoneNumberValid on the field's text, recomputed on every edit.
         */
        boolean mPhoneNumberValid;
        /**
         * Starts true in both modes. In reset mode the agreement form is hidden and gets no
         * listener, so nothing clears it.
         */
        boolean mAgreeWithEua;

        private boolean agreeWithEua() {
            return mAgreeWithEua;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.up_reg_fragment_step1_setup_mobile, container, false);
            ButterKnife.inject(this, v);

            boolean isResetPassword = isResetPassword();
            mPhoneTipView.setVisibility(isResetPassword ? View.VISIBLE : View.GONE);

            mEuaFormView.setVisibility(isResetPassword ? View.GONE : View.VISIBLE);

            // The checkbox starts checked, and each toggle recomputes Next from the new flag and
            // the current phone text.
            if (!isResetPassword) {
                mAgreeWithEua = true;
                mEuaCheckBox.setChecked(mAgreeWithEua);

                mEuaCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        mAgreeWithEua = b;

                        if (mAgreeWithEua && isPhoneNumberValid(mInputMobilePhone.getText())) {
                            mNextStepButton.setEnabled(true);
                        } else {
                            mNextStepButton.setEnabled(false);
                        }
                    }
                });
            } else {
                mAgreeWithEua = true;
            }

            // Next starts disabled even with agreement preset, because the phone field has not yet
            // been reported valid.
            mNextStepButton.setEnabled(false);
            mErrorView.setVisibility(View.GONE);

            // Each edit hides any earlier error and enables Next only when the number is valid and
            // the agreement is accepted.
            mInputMobilePhone.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    mPhoneNumberValid = isPhoneNumberValid(s);
                    mErrorView.setVisibility(View.GONE);

                    if (mAgreeWithEua && mPhoneNumberValid) {
                        mNextStepButton.setEnabled(true);
                    } else {
                        mNextStepButton.setEnabled(false);
                    }
                }
            });
            return v;
        }

        /**
         * Trims the input, then requires exactly 11 characters, all digits. " 12345678901 "
         * passes, while "1234567890" (10 characters) and "1234567890a" fail. Null or blank input
         * gives false.
         */
        final boolean isPhoneNumberValid(CharSequence mobilePhone) {
            String string = mobilePhone == null ? null : mobilePhone.toString().trim();

            return !TextUtils.isEmpty(string) && string.length() == 11 && TextUtils.isDigitsOnly(string);
        }

        /**
         * Re-checks agreement and number on click. A valid number is passed trimmed to the
         * activity, which stores it and pushes step 2.
         */
        @OnClick(R.id.next_step_button) public void onNextStep() {
            if (!agreeWithEua())
                Toasts.showFailure(R.string.should_agree_with_eau);
            else {
                Editable mobilePhone = mInputMobilePhone.getText();
                if (isPhoneNumberValid(mobilePhone))
                    activity().onSetupMobilePhone(mobilePhone.toString().trim());
                else {
                    mErrorView.setText(R.string.error_invalid_mobile_phone_number);
                    mErrorView.setVisibility(View.VISIBLE);
                }
            }
        }

        @OnClick(R.id.show_eua_button) public void showEua() {
            new EuaDialogFragment().show(getFragmentManager(), "EUA_DIALOG");
        }
    }

    /**
     * Step 2 collects a password and the SMS code sent to sMobilePhone. It then either registers
     * the account or, in reset mode, sets a new password.
     */
    public static class RegStep2SetupPasswordFragment extends BaseRegFragment {

        @InjectView(R.id.input_password) EditText mInputPassword;
        @InjectView(R.id.toggle_password_check_box) CheckBox mTogglePasswordCheckbox;

        @InjectView(R.id.input_verify_code) EditText mInputVerifyCode;
        @InjectView(R.id.send_verify_code_button) SendVerifyCodeButton mSendVerifyCodeButton;

        @InjectView(R.id.error_view) TextView mErrorView;
        @InjectView(R.id.next_step_button) Button mNextStepButton;

        @InjectView(R.id.report_verify_code_button) TextView mReportVerifyCodeButton;
        /**
         * isPasswordValid and isVerifyCodeValid store these as a side effect, and the request
         * builders read them. The validators must therefore run first, as onNextStep does.
         */
        private String mPassword;
        private String mVerifyCode;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.up_reg_fragment_step2_setup_password, container, false);
            ButterKnife.inject(this, v);

            mInputPassword.setHint(isResetPassword() ? R.string.set_new_password : R.string.set_password);

            mNextStepButton.setEnabled(false);
            mErrorView.setVisibility(View.INVISIBLE);

            // Here Next depends only on the password; the verify code is checked when Next is
            // clicked.
            mInputPassword.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mErrorView.isShown()) {
                        mErrorView.setVisibility(View.GONE);
                    }
                    if (isPasswordValid()) {
                        mNextStepButton.setEnabled(true);
                    } else {
                        mNextStepButton.setEnabled(false);
                    }
                }
            });

            mInputVerifyCode.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mErrorView.isShown()) {
                        mErrorView.setVisibility(View.GONE);
                    }
                    mNextStepButton.setEnabled(isPasswordValid());
                }
            });

            // The password starts visible, with the checkbox checked to match.
            TextViewUtils.showPassword(mInputPassword, true);
            mTogglePasswordCheckbox.setChecked(true);
            mTogglePasswordCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    TextViewUtils.showPassword(mInputPassword, b);
                }
            });
            Log.d("RegisterActivity", "RegStep2SetupPasswordFragment onCreateView");
            // A code is requested as soon as this view is created, using the number stored in step
            // 1, and the send button starts its countdown at once.
            sendVerifyCode();
            mSendVerifyCodeButton.countDown();
            return v;
        }

        /**
         * Requires more than four characters: "abcd" fails and "abcde" passes.
         */
        final boolean isPasswordValid() {
            mPassword = Str.csToStr(mInputPassword.getText());
            return mPassword != null && mPassword.length() > 4;
        }

        /**
         * Requires at least four characters: "123" fails and "1234" passes. It does not check that
         * they are digits.
         */
        private boolean isVerifyCodeValid() {
            mVerifyCode = Str.csToStr(mInputVerifyCode.getText());
            return mVerifyCode != null && mVerifyCode.length() >= 4;
        }

        @OnClick(R.id.next_step_button) public void onNextStep() {
            // Disabled first to block repeat submits. After a validation failure it stays disabled
            // until the next edit re-enables it; after a registration error, the error listener
            // re-enables it.
            mNextStepButton.setEnabled(false);
            if (!isPasswordValid()) {
                Toasts.showFailure(R.string.error_invalid_password);
                Anims.shake(mInputPassword);
            } else if (!isVerifyCodeValid()) {
                Toasts.showFailure(R.string.error_invalid_verify_code);
                Anims.shake(mInputVerifyCode);
            } else if (isResetPassword()) {
                attempSetNewPassword();
            } else {
                attempRegister();
            }
        }

        final void ShowNetworkErrorDialog() {
            DialogMaster.builder(getActivity())
                    .setTitle("提示")
                    .setMessage(R.string.network_error_or_retry).setPositiveButton(R.string.ok, null).show();
        }

        /**
         * Sends the mobile number, code, password, a fixed channel value and the device ID. A
         * FaildError carries a server message, which is shown inline; any other error opens the
         * generic network dialog.
         */
        private void attempRegister() {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", sMobilePhone);
            params.put("verifyCode", mVerifyCode);
            params.put("password", mPassword);
            params.put("channel", "baidu");
            params.put("device_code", Utils.getDeviceID(mContext));

            RegReq req = new RegReq(params, new Response.Listener<RegResult>() {
                @Override
                public void onResponse(RegResult regResult) {
                    Toasts.showSuccess(R.string.msg_reg_success);
                    onRegSuccess(regResult);
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    VolleyLog.e("req error %s ,response: %s ", volleyError.getMessage(), volleyError.networkResponse + "");
                    if (volleyError instanceof FaildError) {
                        FaildError error = (FaildError) volleyError;
                        Log.e("RegisterActivity", "Failed error " + error);
                        mErrorView.setText(error.error);
                        mErrorView.setVisibility(View.VISIBLE);
                    } else {
                        ShowNetworkErrorDialog();
                    }
                    mNextStepButton.setEnabled(true);

                }
            });

            YunsApp.queue().add(req);
        }

        /**
         * Stores the new login before advancing. The step change is skipped if the fragment is
         * detached by the time the response arrives.
         */
        final void onRegSuccess(RegResult result) {
            Login.getLogin(mContext).handleRegIn(sMobilePhone, result);
            if (getActivity() != null)
                activity().onSetupPasswordVerifyCode();
        }

        /**
         * On success the whole activity finishes; any error shows the network dialog.
         */
        private void attempSetNewPassword() {
            Map<String, String> params = new HashMap<>();
            params.put("mobile", sMobilePhone);
            params.put("verifyCode", mVerifyCode);
            params.put("password", mPassword);

            ForgetPasswordReq req = new ForgetPasswordReq(params, new Response.Listener<ForgetPasswordResult>() {
                @Override
                public void onResponse(ForgetPasswordResult response) {
                    Toasts.showSuccess(R.string.update_password_success);
                    getActivity().finish();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ShowNetworkErrorDialog();
                }
            });

            YunsApp.queue().add(req);
        }

        @OnClick(R.id.send_verify_code_button) public void onSendVerifyCode() {
            sendVerifyCode();
        }

        /**
         * Clears the old code and error first. Success needs no action. On failure, and only while
         * the fragment is visible, it shows the server message if there is one, opens the dialog
         * and pushes a fresh step-1 fragment so the number can be re-entered.
         */
        private void sendVerifyCode() {
            mErrorView.setVisibility(View.GONE);
            mInputVerifyCode.setText("");
            VerifyCodeReq req = new VerifyCodeReq(sMobilePhone, new Response.Listener<VerifyCodeResult>() {
                @Override
                public void onResponse(VerifyCodeResult verifyCodeResult) {
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    if (isVisible()) {
                        if (error instanceof FaildError) {
                            FaildError e = (FaildError) error;
                            mErrorView.setText(e.error);
                            mErrorView.setVisibility(View.VISIBLE);

                        }
                        ShowNetworkErrorDialog();
                        activity().transitionToState(STEP_SETUP_MOBLIE_PHONE);
                    }
                }
            });
            TimeTableApp.queue().add(req);
        }

        @OnClick(R.id.report_verify_code_button) public void showReportVerifyCode() {
            new ReportVerifyCodeDialogFragment().show(getFragmentManager(), "ReportVerifyCode_DIALOG");
        }
    }

    /**
     * Step 3 reuses the profile-editor base and adds an optional introducer number. It does not
     * extend BaseRegFragment, so it casts the host itself.
     */
    public static class RegStep3SetupProfileFragment extends AbsProfileEditorFragment {

        @InjectView(R.id.finish_reg_button) Button mFinishRegButton;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.up_reg_fragment_step3_setup_profile, container, false);
            ButterKnife.inject(this, v);

            // Each edit first disables Finish, then re-enables it when the field holds 0 or 11
            // characters: 5 characters leave it disabled, 11 enable it.
            mIntroducerPhoneEditText.addTextChangedListener(new TextWatcherAdapter() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    if (mIntroducerPhoneEditText.getText().length() > 0 || mIntroducerPhoneEditText.getText().length() < 11) {
                        mFinishRegButton.setEnabled(false);
                    }
                    if (mIntroducerPhoneEditText.getText().length() == 0 || mIntroducerPhoneEditText.getText().length() == 11) {
                        mFinishRegButton.setEnabled(true);
                    }
                }
            });
            mUsernameEditText.requestFocus();
            return v;
        }

        /**
         * Moves on to enrollment only while visible, so a success that arrives after the screen is
         * left does nothing.
         */
        @Override
        protected void updateUserSuccess() {
            if (isVisible())
                ((RegisterActivity) getActivity()).onSetupProfile();
        }

        @Override
        public void onResume() {
            super.onResume();
        }

        /**
         * An empty introducer is allowed. A non-empty one must be 11 digits, otherwise the field
         * shakes and no update is sent.
         */
        @OnClick(R.id.finish_reg_button) public void onDoneButtonClicked() {
            String introducerMobile = Str.csToStr(mIntroducerPhoneEditText.getText());
            if (!TextUtils.isEmpty(introducerMobile) && (introducerMobile.length() != 11 || !TextUtils.isDigitsOnly(introducerMobile))) {
                Toasts.showFailure("推荐人手机号码格式不正确");
                Anims.shake(mIntroducerPhoneEditText);
            } else tryUpdateUserWhithIntroducer();

        }

        /**
         * Bound by the step-3 injector after the base profile views.
         */
        @InjectView (R.id.introducer_edit_text) EditText mIntroducerPhoneEditText;
    }

    /**
     * The number must be stored before step 2 is pushed, because step 2 requests the code from its
     * onCreateView.
     */
    public void onSetupMobilePhone(String s) {
        sMobilePhone = s;
        transitionToState(STEP_SETUP_PASSWORD);
    }

    /**
     * Called once registration has succeeded and the login is stored.
     */
    public void onSetupPasswordVerifyCode() {
        transitionToState(STEP_SETUP_PROFILE);
    }

    public void onSetupProfile() {
        goSetupEnrollment();
    }

    /**
     * Step numbers must stay consecutive from 1, because goPreviousStep lowers currentStep by one
     * for each fragment it pops.
     */
    private static final int STEP_SETUP_MOBLIE_PHONE = 1;

    private static final int STEP_SETUP_PASSWORD = 2;

    private static final int STEP_SETUP_PROFILE = 3;
}
