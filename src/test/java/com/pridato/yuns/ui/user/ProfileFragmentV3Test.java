package com.pridato.yuns.ui.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.home.HomeActivityV3;
import com.zenlebex.youjia.model.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentV3Test {

    static Activity profileFromMeTab() {
        Activity home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
        home.findViewById(R.id.module_button_5).performClick();
        TestBackend.settle(500);
        home.findViewById(R.id.avatar_view).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(ProfileActivityV3.class, next).setup().get();
    }

    @Test
    public void explore() throws Exception {
        long t0 = System.currentTimeMillis();
        TestBackend.signedInUser();
        System.out.println("T signin " + (System.currentTimeMillis() - t0));
        Activity profile = profileFromMeTab();
        System.out.println("T profile " + (System.currentTimeMillis() - t0));
        System.out.println("NAME " + ((TextView) profile.findViewById(R.id.up_profile_username_text_view)).getText());
        profile.findViewById(R.id.avatar_view).performClick();
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.menu_take_photo, 0);
        Intent camera = shadowOf(profile).getNextStartedActivityForResult().intent;
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap b = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xff336699);
        try (FileOutputStream fo = new FileOutputStream(new File(out.getPath()))) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, fo);
        }
        System.out.println("OUT " + out + " " + new File(out.getPath()).length());
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        TestBackend.settle(3000);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        System.out.println("AVATAR " + Login.getLogin(RuntimeEnvironment.getApplication()).getAvatar());
        System.out.println("T done " + (System.currentTimeMillis() - t0));
        ImageView iv0 = ((com.pridato.yuns.ui.widget.AvatarView) profile.findViewById(R.id.avatar_view)).getImageView();
        System.out.println("IMG0 " + iv0.getDrawable() + " " + (iv0.getDrawable() instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) iv0.getDrawable()).getBitmap()).getDescription() : ""));
        Activity profile2 = profileFromMeTab();
        TestBackend.settle(1000);
        System.out.println("AVATAR2 " + Login.getLogin(RuntimeEnvironment.getApplication()).getAvatar());
        ImageView iv = ((com.pridato.yuns.ui.widget.AvatarView) profile2.findViewById(R.id.avatar_view)).getImageView();
        System.out.println("IMG " + iv.getDrawable() + " " + (iv.getDrawable() instanceof BitmapDrawable ? shadowOf(((BitmapDrawable) iv.getDrawable()).getBitmap()).getDescription() + " " + ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth() : ""));
        System.out.println("T reopen " + (System.currentTimeMillis() - t0));
        Activity old = Robolectric.buildActivity(com.pridato.yuns.ui.home.HomeActivity.class).setup().get();
        old.findViewById(R.id.button_profile).performClick();
        Activity personal = Robolectric.buildActivity(PersonalActivity.class, shadowOf(old).getNextStartedActivity()).setup().get();
        System.out.println("PERSONAL " + ((TextView) personal.findViewById(R.id.user_realname_view)).getText());
        personal.findViewById(R.id.button_view_profile_detail).performClick();
        Activity edit = Robolectric.buildActivity(EditProfileActivity.class, shadowOf(personal).getNextStartedActivity()).setup().get();
        System.out.println("EDIT " + ((TextView) edit.findViewById(R.id.up_profile_username_text_view)).getText());
        System.out.println("T old " + (System.currentTimeMillis() - t0));
    }
}
