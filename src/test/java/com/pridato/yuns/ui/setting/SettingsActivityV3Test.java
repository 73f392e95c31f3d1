/*
 * Checks what each settings entry does on both settings screens. The newer screen, opened from the
 * home screen's Me tab, must start the profile and about screens and answer the bank card entry
 * with a not-yet-supported dialog. The older preference screen, opened from the personal screen,
 * must report that no update exists, start a market link for this package, and start a chooser
 * whose wrapped intent carries the share text. Two helpers turn a view tap into the intent it
 * started and fire a preference's click listener.
 */
package com.pridato.yuns.ui.setting;

import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceFragment;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.AboutActivity;
import com.pridato.yuns.ui.home.HomeActivityV3;
import com.pridato.yuns.ui.user.PersonalActivity;
import com.pridato.yuns.ui.user.ProfileActivityV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityV3Test {

    /** Me tab → settings: profile, bank card (not offered yet) and about; logout is LogoutTest's. */
    @Test
    public void settingsEntriesDoWhatTheySay() throws Exception {
        TestBackend.signedInUser();
        HomeActivityV3 home = TestBackend.homeTab("我的").get();
        // The Me tab's content loads asynchronously, so the setting entry may not exist right
        // after the tab is built.
        TestBackend.idleUntil(() -> home.findViewById(R.id.setting) != null);
        SettingsActivityV3 settings = Robolectric.buildActivity(SettingsActivityV3.class, open(home, R.id.setting)).setup().get();

        assertEquals(ProfileActivityV3.class.getName(), open(settings, R.id.profile).getComponent().getClassName());
        assertEquals(AboutActivity.class.getName(), open(settings, R.id.about).getComponent().getClassName());
        // The bank card entry starts no screen, so its intent is ignored and the dialog message is
        // checked instead.
        open(settings, R.id.bank_card);
        assertEquals("暂不支持此功能，敬请期待！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    /** The older settings (from the older me page): update check, rating in the market, sharing the app. */
    @Test
    public void olderSettingsPreferencesDoWhatTheySay() throws Exception {
        TestBackend.signedInUser();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                open(personal, R.id.button_settings)).setup().get();
        PreferenceFragment prefs = (PreferenceFragment) settings.getFragmentManager().findFragmentById(android.R.id.content);

        click(prefs, "pref_update");
        // The update check answers asynchronously, so the test polls for its toast.
        TestBackend.idleUntil(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));
        click(prefs, "pref_mark");
        assertEquals("market://details?id=" + settings.getPackageName(),
                shadowOf(settings).getNextStartedActivity().getDataString());
        click(prefs, "pref_share_to_friend");
        // Sharing starts a chooser; the send intent that holds the text is nested inside it under
        // EXTRA_INTENT.
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(settings.getString(R.string.share_app_to_friend_text), share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * Uses the decor view as the search root, so any view of the activity can be found by id.
     */
    static Intent open(android.app.Activity a, int id) {
        return TestBackend.click(a, a.getWindow().getDecorView(), id);
    }

    /**
     * Fires the preference's listener as a tap would; a missing key gives a null preference and a
     * NullPointerException.
     */
    static void click(PreferenceFragment prefs, String key) {
        Preference p = prefs.findPreference(key);
        p.getOnPreferenceClickListener().onPreferenceClick(p);
    }
}
