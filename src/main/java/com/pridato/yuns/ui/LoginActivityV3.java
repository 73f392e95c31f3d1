/*
 * onCreate binds the views, fills in the saved phone, starts with the password hidden, and wires
 * three buttons. The login button leads to onLogin, which checks the input locally before sending
 * anything. The request's listener then decides on the boolean "result": it either finishes the
 * screen or shows the server's error_desc and leaves the screen open for another try.
 */
package com.pridato.yuns.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.android.volley.Response;
import com.pridato.yuns.R;
import com.pridato.yuns.ui.user.RegisterActivityV3;
import com.pridato.yuns.ui.user.ResetPasswordActivity;
import com.pridato.yuns.util.MyPreference;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.util.Str;
import com.zenlebex.timetable.util.Utils;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.util.TextViewUtils;

import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.ui.Anims;
import zenlebex.ui.Toasts;

/**
 * 登录页面
 * Signs in with mobile phone and password through the same login request the registration uses
 * (RegisterActivityV3.RegStep1SetupMobileFragment.userLoginTest), which stores the user id,
 * tokens and keys. On success the phone is stored and push is started (Login.handleRegSuccess),
 * and the screen closes with RESULT_OK, back to the screen that asked. It also leads to
 * registration and to the forgotten-password screen.
 */
public class LoginActivityV3 extends BaseActivity {

    EditText mInputMobilePhone;
    EditText mInputPassword;
    CheckBox mTogglePasswordCheckbox;

    @Override
    protected boolean isPublic() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_v3);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is not null here because setSupportActionBar has just installed the
        // toolbar.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        actionBar.setDisplayShowTitleEnabled(false);

        mInputMobilePhone = (EditText) findViewById(R.id.input_mobile_phone);
        mInputPassword = (EditText) findViewById(R.id.input_password);
        mTogglePasswordCheckbox = (CheckBox) findViewById(R.id.toggle_password_check_box);

        // The last phone that signed in on this device.
        mInputMobilePhone.setText(MyPreference.getInstance(mContext).getLoginName());

        // The field starts masked and the box unchecked, so they agree. setChecked runs before the
        // listener is attached, so it does not fire the listener.
        TextViewUtils.showPassword(mInputPassword, false);
        mTogglePasswordCheckbox.setChecked(false);
        mTogglePasswordCheckbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                TextViewUtils.showPassword(mInputPassword, isChecked);
            }
        });

        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLogin();
            }
        });
        findViewById(R.id.go_register_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration is started without asking for a result, and this screen stays
                // beneath it in the back stack.
                startActivity(new Intent(mContext, RegisterActivityV3.class));
            }
        });
        findViewById(R.id.forgot_password_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, ResetPasswordActivity.class));
            }
        });
    }

    final void onLogin() {
        final String phone = Str.csToStr(mInputMobilePhone.getText());
        // The phone must be exactly 11 characters, all digits. For example, "1380013800" fails on
        // length, and "138-0013-800" fails on the non-digit characters.
        if (TextUtils.isEmpty(phone) || phone.length() != 11 || !TextUtils.isDigitsOnly(phone)) {
            Toasts.showFailure(R.string.error_invalid_mobile_phone_number);
            Anims.shake(mInputMobilePhone);
            return;
        }
        String password = Str.csToStr(mInputPassword.getText());
        // Only emptiness is checked, so a password made only of spaces is still sent.
        if (TextUtils.isEmpty(password)) {
            Toasts.showFailure(R.string.password_hint);
            Anims.shake(mInputPassword);
            return;
        }

        // The device id and the current login object go along with the phone and password;
        // userLoginTest stores the returned user id, tokens and keys.
        RegisterActivityV3.RegStep1SetupMobileFragment.userLoginTest(mContext, mLogin,
                Utils.getDeviceID(mContext), phone, password,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing or non-boolean "result" throws JSONException, which is
                            // caught below, so the screen stays open with no message.
                            if (response.getBoolean("result")) {
                                // The application context is used because the Login object
                                // outlives this activity.
                                Login.getLogin(getApplicationContext()).handleRegSuccess(phone);
                                // YunsStartFragment reads RESULT_OK and, if a user now exists,
                                // moves on to the home screen.
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                // If error_desc is missing, getString throws into the same catch
                                // as a bad "result".
                                Toasts.show(response.getString("error_desc"), 5);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
}
