/*
 * Covers registration and password reset as reached from the login screen, against a backend
 * started before each test. fromLogin taps a login button, checks which activity it started and
 * builds it. fillStep1 types the phone number, asks for a code and enters the one the backend
 * sent, then types the password and presses next. tap idles the main looper after each click so
 * that posted work runs before the next step. The tests cover the full path through profile and
 * enrollment, three refusals on the first step, and a reset password that is then used to log in.
 */
package com.pridato.yuns.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.LoginActivityV3;
import com.pridato.yuns.ui.school.EnrollmentActivity;
import com.pridato.yuns.util.MyPreference;
import com.zenlebex.youjia.model.Login;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityV3Test {

    @Before
    public void startBackend() {
        // Each test starts from a fresh backend.
        TestBackend.start();
    }

    /** Opens the screen that the login screen's button starts. */
    private static <T extends Activity> ActivityController<T> fromLogin(int button, Class<T> cls) {
        Activity login = Robolectric.buildActivity(LoginActivityV3.class).setup().get();
        login.findViewById(button).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // Fails early if the button opens a different screen than the test expects.
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(cls, next).setup();
    }

    /** A tap, then the main looper runs what it posted (ButterKnife re-enables its clicks that way). */
    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(a.getMainLooper()).idle();
    }

    /** Step 1: phone, the server's SMS code, password, then the register / set-password button. */
    private static void fillStep1(Activity a, String mobile, String password) {
        ((EditText) a.findViewById(R.id.input_mobile_phone)).setText(mobile);
        tap(a, R.id.send_verify_code_button);
        // The code is looked up by the trimmed number, so the trailing space typed in the reset
        // test does not stop it being found.
        TestBackend.idleUntil(() -> TestBackend.smsCode(mobile.trim()) != null);
        ((EditText) a.findViewById(R.id.input_verify_code)).setText(TestBackend.smsCode(mobile.trim()));
        ((EditText) a.findViewById(R.id.input_password)).setText(password);
        tap(a, R.id.next_step_button);
    }

    @Test
    public void registerLogsInThenProfileThenEnrollment() throws Exception {
        final String mobile = TestBackend.newMobile();
        ActivityController<RegisterActivityV3> reg = fromLogin(R.id.go_register_button, RegisterActivityV3.class);
        final RegisterActivityV3 a = reg.get();
        // The agreement button opens the agreement text in a dialog.
        tap(a, R.id.show_eua_button);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        fillStep1(a, mobile, "secret1");
        // The second step appears only after the server accepted the registration.
        TestBackend.idleUntil(() -> a.getSupportFragmentManager().findFragmentByTag("2_step") != null);
        // Registered, then logged in by itself: the login stores the phone as the last login name.
        TestBackend.idleUntil(() -> mobile.equals(MyPreference.getInstance(a).getLoginName()));
        assertEquals(mobile, Login.getPhone());
        assertFalse(Login.getLogin(a).noUser());

        // Step 2: the name row opens the name editor; back here, finishing goes on to enrollment.
        tap(a, R.id.username_text_button);
        Intent nameIntent = shadowOf(a).getNextStartedActivity();
        final Activity name = Robolectric.buildActivity(UpdateUsernameActivity.class, nameIntent).setup().get();
        ((EditText) name.findViewById(R.id.up_username_text)).setText("小海");
        tap(name, R.id.up_username_save);
        TestBackend.idleUntil(name::isFinishing);
        // Pause and resume refresh the name row with the nickname the editor saved.
        reg.pause().resume();
        assertEquals("小海", ((TextView) a.findViewById(R.id.up_profile_username_text_view)).getText().toString());
        tap(a, R.id.finish_reg_button);
        TestBackend.idleUntil(a::isFinishing);
        // Finishing the second step closes the activity and starts enrollment.
        assertEquals(EnrollmentActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void registrationIsRefusedWithoutAgreementBadPasswordOrUsedPhone() throws Exception {
        String used = TestBackend.newMobile();
        TestBackend.register(used, "secret1");
        RegisterActivityV3 a = fromLogin(R.id.go_register_button, RegisterActivityV3.class).get();
        ((EditText) a.findViewById(R.id.input_mobile_phone)).setText(used);
        ((CheckBox) a.findViewById(R.id.eua_check_box)).setChecked(false);
        // With the agreement unchecked the button is disabled, yet performClick still runs its
        // listener, which answers with the agreement toast.
        assertFalse(a.findViewById(R.id.next_step_button).isEnabled());
        tap(a, R.id.next_step_button);
        assertEquals(a.getString(R.string.should_agree_with_eau), ShadowToast.getTextOfLatestToast());
        ((CheckBox) a.findViewById(R.id.eua_check_box)).setChecked(true);

        // A three-letter password is refused with the password hint toast, and the checks below
        // need no wait.
        fillStep1(a, used, "abc");
        assertEquals(a.getString(R.string.password_hint), ShadowToast.getTextOfLatestToast());

        ((EditText) a.findViewById(R.id.input_password)).setText("secret2");
        tap(a, R.id.next_step_button);
        // A valid password goes on to the server, which refuses the already registered number, so
        // the second step is never added.
        TestBackend.idleUntil(() -> ShadowToast.showedToast("该手机号已注册"));
        assertNull(a.getSupportFragmentManager().findFragmentByTag("2_step"));
    }

    @Test
    public void resetPasswordThenLogInWithIt() throws Exception {
        String mobile = TestBackend.newMobile();
        TestBackend.register(mobile, "secret1");
        ResetPasswordActivity a = fromLogin(R.id.forgot_password_button, ResetPasswordActivity.class).get();
        // The number is typed with a space after it.
        fillStep1(a, mobile + " ", "newpass2");
        // The reset screen closes itself once the new password is accepted.
        TestBackend.idleUntil(a::isFinishing);
        assertTrue(ShadowToast.showedToast(a.getString(R.string.update_password_success)));

        Activity login = Robolectric.buildActivity(LoginActivityV3.class).setup().get();
        ((EditText) login.findViewById(R.id.input_mobile_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.input_password)).setText("newpass2");
        // Logging in with the new password shows the reset reached the server.
        tap(login, R.id.login_button);
        TestBackend.idleUntil(login::isFinishing);
        assertEquals(mobile, Login.getPhone());
    }
}
