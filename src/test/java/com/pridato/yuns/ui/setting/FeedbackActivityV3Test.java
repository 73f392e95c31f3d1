package com.pridato.yuns.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.image.PhotoPickActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityV3Test {

    /** A photo from the camera and one from the picker go up to the upload host, then the text; the list shows both. */
    @Test
    public void feedbackWithTwoPhotosShowsInTheList() throws Exception {
        TestBackend.signedInUser();
        ActivityController<FeedbackListActivity> list = Robolectric.buildActivity(FeedbackListActivity.class).setup();
        list.get().findViewById(R.id.uib_feedback_new).performClick();
        Activity form = Robolectric.buildActivity(FeedbackActivityV3.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) form.findViewById(R.id.gridView);

        addPhoto(form, grid, 0);
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        jpeg(shot);
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);

        addPhoto(form, grid, 1);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PhotoPickActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(8, pick.intent.getIntExtra(PhotoPickActivity.EXTRA_MAX, 0));
        File picked = new File(form.getCacheDir(), "picked.jpg");
        jpeg(picked);
        ArrayList<PhotoPickActivity.ImageInfo> result = new ArrayList<PhotoPickActivity.ImageInfo>();
        result.add(new PhotoPickActivity.ImageInfo(Uri.fromFile(picked).toString()));
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra("data", result));
        assertEquals(3, grid.getAdapter().getCount());

        ((EditText) form.findViewById(R.id.comment)).setText("截图里的课表错位了");
        form.findViewById(R.id.commit).performClick();
        TestBackend.idleUntil(form::isFinishing);

        list.pause().resume();
        ListView listView = (ListView) list.get().findViewById(R.id.uib_feedback_list);
        TestBackend.idleUntil(() -> listView.getAdapter().getCount() == 1);
        assertEquals("查看图片(2)", ((TextView) listView.getAdapter().getView(0, null, listView)
                .findViewById(R.id.uib_feedback_images)).getText().toString());
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        TestBackend.signedInUser();
        FeedbackActivityV3 form = Robolectric.buildActivity(FeedbackActivityV3.class).setup().get();
        form.findViewById(R.id.commit).performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(form.mSent);
    }

    private static void addPhoto(Activity form, GridView grid, int source) {
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
    }

    private static void jpeg(File file) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
