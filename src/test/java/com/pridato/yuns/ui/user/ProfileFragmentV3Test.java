/*
 * Exercises the profile screen and its single-field editors end to end against the local test
 * backend. The profile is reached from settings or from the Me tab, and the Me tab is used after
 * edits because the test first overwrites the cached login, so the values shown must come from the
 * server. open taps a row and builds whatever activity it started, and save types a value and
 * waits for the editor to finish. chooseAvatarSource returns the camera or gallery intent, which
 * the test answers with a generated JPEG whose width identifies it in the avatar. The last test
 * drives the same editor from the older home and personal screens.
 */
package com.pridato.yuns.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.home.HomeActivity;
import com.pridato.yuns.ui.home.HomeActivityV3;
import com.pridato.yuns.ui.setting.SettingsActivityV3;
import com.pridato.yuns.ui.widget.AvatarView;
import com.zenlebex.youjia.model.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 9: the profile and its editors, against the local backend. */
@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentV3Test {

    /** Seeing the profile, and each field edited on its screen, saved on the server and shown on the profile reopened. */
    @Test
    public void editedNameRealnameAndSexShowOnTheProfileReopenedFromTheMeTab() throws Exception {
        TestBackend.signedInUser();
        Activity profile = profileFromSettings();
        // Each editor finishes only once its save is done, and save waits for that before the next
        // edit begins.
        save(open(profile, R.id.username_text_button), R.id.up_username_text, "小明同学", R.id.up_username_save);
        save(open(profile, R.id.realname_text_button), R.id.up_realname_text, "王小明", R.id.up_realname_save);
        Activity sex = open(profile, R.id.sex_text_button);
        // The sex editor is driven by hand because it takes a button choice rather than a text
        // field.
        sex.findViewById(R.id.up_user_gender_female_button).performClick();
        sex.findViewById(R.id.up_sex_save).performClick();
        TestBackend.idleUntil(sex::isFinishing);

        // Forget the values here: the Me tab fetches them from the server again.
        Login login = Login.getLogin(RuntimeEnvironment.getApplication());
        // Overwriting the cached values means the checks below pass only if the Me tab's fetch
        // replaces them with the server's.
        login.setUsername("旧名");
        login.setRealname("旧名");
        login.setSex(0);
        Activity reopened = profileFromMeTab();
        assertEquals("小明同学", text(reopened, R.id.up_profile_username_text_view));
        assertEquals("王小明", text(reopened, R.id.up_profile_realname_text_view));
        assertEquals("女", text(reopened, R.id.up_profile_sex_text_view));
    }

    /** A new avatar from the camera, then from the gallery: uploaded, saved, shown, and served back after reopening. */
    @Test
    public void avatarFromCameraAndGalleryIsUploadedAndShownAfterReopening() throws Exception {
        TestBackend.signedInUser();
        Activity profile = profileFromSettings();

        Intent camera = chooseAvatarSource(profile, R.id.menu_take_photo);
        // The camera intent names its output file in EXTRA_OUTPUT. The test writes an 80-pixel
        // JPEG there and returns a null result intent, so the app has to read the image from that
        // file.
        try (FileOutputStream out = new FileOutputStream(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(jpeg(80));
        }
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        // A width of 80 picks out this image; avatarWidth gives -1 while the avatar holds no
        // bitmap.
        TestBackend.idleUntil(() -> avatarWidth(profile) == 80);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());

        Intent gallery = chooseAvatarSource(profile, R.id.menu_pick_picture);
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The gallery answers with a content URI, and registering a stream for it on the shadow
        // resolver lets the app read the 96-pixel image.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStream(picked, new ByteArrayInputStream(jpeg(96)));
        shadowOf(profile).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        TestBackend.idleUntil(() -> avatarWidth(profile) == 96);

        Activity reopened = profileFromMeTab();
        // The reopened profile loads its own avatar, so 96 there shows that the gallery image
        // replaced the camera one on the server.
        TestBackend.idleUntil(() -> avatarWidth(reopened) == 96);
    }

    /** What the editors refuse: a one-letter name or real name, and any real name once verified. */
    @Test
    public void shortNamesAndTheVerifiedRealnameAreRefused() throws Exception {
        TestBackend.signedInUser();
        Activity profile = profileFromSettings();
        Activity username = open(profile, R.id.username_text_button);
        ((TextView) username.findViewById(R.id.up_username_text)).setText("a");
        username.findViewById(R.id.up_username_save).performClick();
        TestBackend.settle(300);
        assertEquals("昵称太短了", ShadowToast.getTextOfLatestToast());
        // A refused editor stays open and lets the user retry.
        assertFalse(username.isFinishing());

        Activity realname = open(profile, R.id.realname_text_button);
        ((TextView) realname.findViewById(R.id.up_realname_text)).setText("王");
        realname.findViewById(R.id.up_realname_save).performClick();
        TestBackend.settle(300);
        assertEquals("真实姓名太短了", ShadowToast.getTextOfLatestToast());
        assertFalse(realname.isFinishing());
        // Neither refused name stays in the login.
        Login login = Login.getLogin(RuntimeEnvironment.getApplication());
        // Neither refused value reached the cached login.
        assertNotEquals("a", login.getUsername());
        assertNotEquals("王", login.getRealname());

        // Status "1" marks the user as verified, after which the real-name row shows a toast and
        // starts nothing.
        login.setIndenify_status("1");
        profile.findViewById(R.id.realname_text_button).performClick();
        assertEquals("实名认证通过后不能再修改真实姓名", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivity());
    }

    /** The older personal screen (from the older home) opens the same editor, and shows a name saved there. */
    @Test
    public void olderPersonalScreenOpensTheEditorAndShowsTheSavedName() throws Exception {
        TestBackend.signedInUser();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.button_profile).performClick();
        ActivityController<PersonalActivity> personal = Robolectric.buildActivity(PersonalActivity.class,
                shadowOf(home).getNextStartedActivity()).setup();
        personal.get().findViewById(R.id.button_view_profile_detail).performClick();
        Activity editor = Robolectric.buildActivity(EditProfileActivity.class,
                shadowOf(personal.get()).getNextStartedActivity()).setup().get();
        save(open(editor, R.id.username_text_button), R.id.up_username_text, "老界面", R.id.up_username_save);
        // Pause and resume make the personal screen read the values again; the nickname saved in
        // the editor is expected in the view with this id.
        personal.pause().resume();
        assertEquals("老界面", text(personal.get(), R.id.user_realname_view));
    }

    /** The Me tab of the home screen, once it has the user from the server; then a tap on its avatar. */
    private static Activity profileFromMeTab() {
        Activity home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
        // module_button_5 selects the Me tab, whose info_layout goes away once the user has come
        // from the server; only then is the avatar tapped.
        home.findViewById(R.id.module_button_5).performClick();
        TestBackend.idleUntil(() -> home.findViewById(R.id.info_layout).getVisibility() == View.GONE);
        home.findViewById(R.id.avatar_view).performClick();
        return Robolectric.buildActivity(ProfileActivityV3.class, shadowOf(home).getNextStartedActivity()).setup().get();
    }

    private static Activity profileFromSettings() {
        Activity settings = Robolectric.buildActivity(SettingsActivityV3.class).setup().get();
        settings.findViewById(R.id.profile).performClick();
        return Robolectric.buildActivity(ProfileActivityV3.class, shadowOf(settings).getNextStartedActivity()).setup().get();
    }

    /** Taps a row of the screen and builds the screen it starts. */
    private static Activity open(Activity from, int row) throws Exception {
        from.findViewById(row).performClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The class is resolved from the started component, so callers need not know which editor
        // a row opens.
        return Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
    }

    private static void save(Activity editor, int field, String value, int saveButton) {
        ((TextView) editor.findViewById(field)).setText(value);
        editor.findViewById(saveButton).performClick();
        TestBackend.idleUntil(editor::isFinishing);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Taps the avatar, picks the menu item and returns the intent sent to the camera or gallery. */
    private static Intent chooseAvatarSource(Activity profile, int item) {
        profile.findViewById(R.id.avatar_view).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(item, 0);
        // The item starts an activity for result, and the caller answers that same request through
        // receiveResult.
        return shadowOf(profile).getNextStartedActivityForResult().intent;
    }

    private static byte[] jpeg(int size) {
        // A blank size by size bitmap compressed at quality 90; only its width matters to the
        // checks.
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    private static int avatarWidth(Activity profile) {
        Drawable d = ((AvatarView) profile.findViewById(R.id.avatar_view)).getImageView().getDrawable();
        // Any drawable that is not a bitmap, such as none at all, gives -1, which no wait in these
        // tests matches.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap().getWidth() : -1;
    }
}
