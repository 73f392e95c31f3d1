package com.pridato.yuns.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.home.HomeActivityV3;
import com.zenlebex.youjia.model.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityV3Test {

    @Test
    public void myTabAsksForLoginThenShowsTheUser() throws Exception {
        String mobile = TestBackend.newMobile();
        TestBackend.register(mobile, "secret1");
        ActivityController<HomeActivityV3> home = Robolectric.buildActivity(HomeActivityV3.class).setup();
        final TextView myName = (TextView) home.get().findViewById(R.id.module_name_5);
        TestBackend.idleUntil(() -> "我的".contentEquals(myName.getText()));
        home.get().findViewById(R.id.module_button_5).performClick();
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivityV3.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivityV3.class, next).setup().get();
        ((EditText) login.findViewById(R.id.input_mobile_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.input_password)).setText("secret1");
        login.findViewById(R.id.uia_login_button).performClick();
        TestBackend.idleUntil(login::isFinishing);
        Login stored = Login.getLogin(login.getApplicationContext());
        assertFalse(stored.noUser());
        assertEquals(mobile, Login.getPhone());
        assertNotNull(stored.getX_key());

        home.pause().resume();
        home.get().findViewById(R.id.module_button_5).performClick();
        final TextView auth = (TextView) home.get().findViewById(R.id.btn_auth);
        TestBackend.idleUntil(() -> "去认证".contentEquals(auth.getText()));
    }
}
