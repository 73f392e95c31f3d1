/*
 * Drives the about screen, reached from settings by a signed-in user, and checks its version line
 * and each of its entries. Every click goes through open, which hands off to TestBackend.click:
 * the main looper is idled before and after, and intents started earlier are drained, so the
 * intent returned is the one this click started. That intent is then used to build the next
 * screen, as the app would.
 */
package com.pridato.yuns.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.setting.FeedbackListActivity;
import com.pridato.yuns.ui.setting.IntroduceActivity;
import com.pridato.yuns.ui.setting.SettingsActivityV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    /** Settings → about: version, update check, tell friends (introduce), and the rating's two answers. */
    @Test
    public void aboutShowsTheVersionAndItsEntriesWork() throws Exception {
        TestBackend.signedInUser();
        SettingsActivityV3 settings = Robolectric.buildActivity(SettingsActivityV3.class).setup().get();
        // Building AboutActivity from the intent settings started gives it the same extras a real
        // tap would.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, open(settings, R.id.about)).setup().get();
        assertEquals("版本：4.0.1.15", ((TextView) about.findViewById(R.id.version_info)).getText().toString());

        open(about, R.id.check_update);
        // The update check is answered by the local backend after a delay, so the test waits for
        // the toast instead of asserting at once.
        TestBackend.idleUntil(() -> "已经是最新版本了".equals(ShadowToast.getTextOfLatestToast()));

        IntroduceActivity introduce = Robolectric.buildActivity(IntroduceActivity.class, open(about, R.id.share_to_friend)).setup().get();
        assertNotNull(introduce.getSupportActionBar());

        open(about, R.id.give_praise);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the dialog button posted to the main looper before the started
        // intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(FeedbackListActivity.class.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
        open(about, R.id.give_praise);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The negative answer opens the store listing, whose URI is built from the app's own
        // package name.
        assertEquals("market://details?id=" + about.getPackageName(), shadowOf(about).getNextStartedActivity().getDataString());
    }

    /**
     * Searching from the decor view lets any view in the activity's window be found by its id.
     */
    static Intent open(android.app.Activity a, int id) {
        return TestBackend.click(a, a.getWindow().getDecorView(), id);
    }
}
