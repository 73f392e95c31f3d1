/*
 * Tests the login screen against the local backend: a user reaching it from the home screen's
 * fifth tab, signing in, and the tab then loading their data; and the refusal of empty fields and
 * a wrong password. Each test registers a fresh phone number from TestBackend.newMobile so users
 * from different tests never collide. The stored login outlives a single test, so the first test
 * logs out before it starts.
 */
package com.pridato.yuns.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.home.HomeActivityV3;
import com.pridato.yuns.util.MyPreference;
import com.zenlebex.youjia.model.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityV3Test {

    /**
     * Empty-field checks show their toast before this returns, so callers assert on them directly;
     * a server answer comes later and must be waited for.
     */
    private static void login(Activity login, String mobile, String password) {
        ((EditText) login.findViewById(R.id.input_mobile_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.input_password)).setText(password);
        login.findViewById(R.id.login_button).performClick();
    }

    @Test
    public void myTabAsksForLoginThenShowsTheUser() throws Exception {
        String mobile = TestBackend.newMobile();
        TestBackend.register(mobile, "secret1");
        Login.getLogin(RuntimeEnvironment.getApplication()).logout(); // the login outlives earlier tests
        ActivityController<HomeActivityV3> home = Robolectric.buildActivity(HomeActivityV3.class).setup();
        final TextView myName = (TextView) home.get().findViewById(R.id.module_name_5);
        // The tab labels come from the server's menu, so the test waits until the fifth tab is
        // labelled before clicking it.
        TestBackend.idleUntil(() -> "我的".contentEquals(myName.getText()));
        home.get().findViewById(R.id.module_button_5).performClick();
        // With nobody signed in, the tab starts the login screen instead of opening the user's
        // page.
        Intent next = shadowOf(home.get()).getNextStartedActivity();
        assertEquals(LoginActivityV3.class.getName(), next.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivityV3.class, next).setup().get();
        Login stored = Login.getLogin(login.getApplicationContext());
        // The token is read before signing in, so the test can show afterwards that the login
        // replaced it.
        String oldToken = stored.getX_token();
        login(login, mobile, "secret1");
        TestBackend.idleUntil(login::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        assertFalse(stored.noUser());
        assertEquals(mobile, Login.getPhone());
        assertEquals(mobile, MyPreference.getInstance(login).getLoginName());
        assertNotEquals(oldToken, stored.getX_token());
        // Three dot-separated parts match a JWT's header, payload and signature.
        assertTrue(stored.getX_key().split("\\.").length == 3); // the signed JWT of the user API

        // Back on home, the my tab now loads the user's data with the new login.
        home.pause().resume();
        home.get().findViewById(R.id.module_button_5).performClick();
        final TextView auth = (TextView) home.get().findViewById(R.id.btn_auth);
        // The auth button's text appearing shows the my tab has loaded the user's data with the
        // new login.
        TestBackend.idleUntil(() -> "去认证".contentEquals(auth.getText()));
    }

    @Test
    public void emptyFieldsAndWrongPasswordAreRefused() throws Exception {
        String mobile = TestBackend.newMobile();
        TestBackend.register(mobile, "secret1");
        Activity login = Robolectric.buildActivity(LoginActivityV3.class).setup().get();
        login(login, "", "");
        // The phone number is checked first: with both fields empty, only the invalid-number toast
        // shows.
        assertEquals(login.getString(R.string.error_invalid_mobile_phone_number), ShadowToast.getTextOfLatestToast());
        login(login, mobile, "");
        assertEquals(login.getString(R.string.password_hint), ShadowToast.getTextOfLatestToast());

        login(login, mobile, "secret2");
        // showedToast matches any toast shown so far, not only the latest one.
        TestBackend.idleUntil(() -> ShadowToast.showedToast("密码错误"));
        assertFalse(login.isFinishing());
        // A refused login leaves the stored phone unchanged, so it still differs from the new
        // user's.
        assertNotEquals(mobile, Login.getPhone());
    }
}
