/*
 * Checks the two logout paths: the newer settings screen reached from the home screen's Me tab,
 * and the older preference settings reached from the personal screen. For the newer one, home must
 * restart with a cleared task and the settings screen must finish. The stored login must be empty
 * once the server's success toast shows, and a home built from that very intent must send a Me-tab
 * tap to the login screen. For the older one, the start screen must launch and the login must be
 * empty. The two private helpers chain screens by tapping a view and building the activity its
 * intent names.
 */
package com.pridato.yuns.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.LoginActivityV3;
import com.pridato.yuns.ui.YunsStartActivity;
import com.pridato.yuns.ui.home.HomeActivityV3;
import com.pridato.yuns.ui.user.PersonalActivity;
import com.zenlebex.youjia.model.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LogoutTest {

    /** Builds the screen that the tapped view of this one starts. */
    private static <T extends Activity> T next(Activity from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        // Idling the main looper runs work the click posted, so the started activity is recorded
        // before it is read.
        shadowOf(from.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Fails at once with both class names when the tap started a different screen than
        // expected.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Builds home from the given intent, waits until the fifth bottom button carries the Me label
     * (the labels arrive asynchronously), then taps it. Taking the intent as a parameter lets the
     * second run use exactly what logout launched.
     */
    private static HomeActivityV3 homeOnMyTab(Intent intent) {
        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class, intent).setup().get();
        final TextView my = (TextView) home.findViewById(R.id.module_name_5);
        TestBackend.idleUntil(() -> "我的".contentEquals(my.getText()));
        home.findViewById(R.id.module_button_5).performClick();
        shadowOf(home.getMainLooper()).idle();
        return home;
    }

    @Test
    public void settingsLogoutEndsTheSessionAndGoesHomeLoggedOut() throws Exception {
        TestBackend.signedInUser();
        SettingsActivityV3 settings = next(homeOnMyTab(new Intent()), R.id.setting, SettingsActivityV3.class);
        settings.findViewById(R.id.logout).performClick();

        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(HomeActivityV3.class.getName(), home.getComponent().getClassName());
        // The clear-task flag means back cannot return to screens of the signed-in session.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        // The request reads the token when Volley sends it, so the login is not rebuilt before the answer.
        TestBackend.idleUntil(() -> ShadowToast.showedToast("退出成功"));
        assertTrue(Login.getLogin(settings.getApplicationContext()).noUser());
        // Both the no-user flag and a null user id are checked, since either alone could hold on a
        // half-cleared login.
        assertNull(Login.getLogin(settings.getApplicationContext()).getUserId());

        HomeActivityV3 loggedOut = homeOnMyTab(home);
        // With no user, tapping the Me tab starts the login screen.
        assertEquals(LoginActivityV3.class.getName(),
                shadowOf(loggedOut).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void olderSettingsLogoutRestartsTheStartScreen() throws Exception {
        TestBackend.signedInUser();
        SettingsActivity settings = next(Robolectric.buildActivity(PersonalActivity.class).setup().get(),
                R.id.button_settings, SettingsActivity.class);
        PreferenceFragment f = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);
        Preference logout = f.findPreference("pref_logout");
        // Calls the click listener directly with its own preference, the same call a tap on the
        // row makes.
        logout.getOnPreferenceClickListener().onPreferenceClick(logout);

        Intent start = shadowOf(settings).getNextStartedActivity();
        assertEquals(YunsStartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(settings.isFinishing());
        assertTrue(Login.getLogin(settings.getApplicationContext()).noUser());
    }
}
