package com.pridato.yuns.ui.user;

import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.zenlebex.youjia.model.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older registration screen, on the "ok" API (nothing in the app starts it now). */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private static void tap(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void registersOnTheOlderApiAndReachesTheProfileStep() throws Exception {
        TestBackend.start();
        // Every device has an ANDROID_ID (the registration sends it as device_code); Robolectric's has none.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        final String mobile = TestBackend.newMobile();
        final RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.input_mobile_phone)).setText(mobile);
        tap(a.findViewById(R.id.next_step_button));
        // Step 2 asks for the code by itself.
        TestBackend.idleUntil(() -> TestBackend.smsCode(mobile) != null);
        tap(a.findViewById(R.id.report_verify_code_button));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Step 1 stays under step 2 in the container, so step 2's views are looked up in its own view.
        View step2 = a.getSupportFragmentManager().findFragmentByTag("2_step").getView();
        assertEquals("下一步", ((TextView) step2.findViewById(R.id.next_step_button)).getText().toString());
        // One bar: the layout's toolbar is the action bar.
        assertNull(a.findViewById(android.support.v7.appcompat.R.id.action_bar_container));
        ((EditText) step2.findViewById(R.id.input_password)).setText("secret1");
        ((EditText) step2.findViewById(R.id.input_verify_code)).setText("000000".equals(TestBackend.smsCode(mobile)) ? "111111" : "000000");
        tap(step2.findViewById(R.id.next_step_button));
        final TextView error = (TextView) step2.findViewById(R.id.error_view);
        TestBackend.idleUntil(() -> "验证码错误".contentEquals(error.getText()));

        ((EditText) step2.findViewById(R.id.input_verify_code)).setText(TestBackend.smsCode(mobile));
        tap(step2.findViewById(R.id.next_step_button));
        TestBackend.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("3_step") != null);
        assertEquals(mobile, Login.getPhone());
        assertNotNull(a.findViewById(R.id.finish_reg_button));
    }
}
