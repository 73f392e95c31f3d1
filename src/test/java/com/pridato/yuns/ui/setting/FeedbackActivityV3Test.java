/*
 * Tests the photo feedback form from FeedbackListActivity. One photo comes from a camera intent
 * whose output file the test writes itself; the other comes from PhotoPickActivity, which reads a
 * one-row media store supplied by Gallery. After submitting, the test checks the list row's photo
 * count, the image pager and the conversation screen; a second test checks that an empty form is
 * refused. addPhoto opens the form's add-photo dialog and jpeg writes a small real image file.
 */
package com.pridato.yuns.ui.setting;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.image.ImagePagerActivity;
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

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityV3Test {

    /** A photo from the camera and one from the picker go up to the upload host, then the text; the feedback shows in
     * the list (with its two photos) and in the conversation. */
    @Test
    public void feedbackWithTwoPhotosShowsInTheList() throws Exception {
        TestBackend.signedInUser();
        // The list's controller is kept so it can be paused and resumed after the submit.
        ActivityController<FeedbackListActivity> list = Robolectric.buildActivity(FeedbackListActivity.class).setup();
        list.get().findViewById(R.id.feedback_new).performClick();
        Activity form = Robolectric.buildActivity(FeedbackActivityV3.class, shadowOf(list.get()).getNextStartedActivity()).setup().get();
        GridView grid = (GridView) form.findViewById(R.id.gridView);

        addPhoto(form, grid, 0);
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The form names the camera's output file in EXTRA_OUTPUT. The test writes a real JPEG
        // there before delivering the result.
        File shot = new File(((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        jpeg(shot);
        // The result comes with RESULT_OK and no data, so the form has only the output file to go
        // on.
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);

        addPhoto(form, grid, 1);
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(PhotoPickActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker is told how many photos it may return, and the default of 0 would show if the
        // extra were missing.
        assertEquals(8, pick.intent.getIntExtra(PhotoPickActivity.EXTRA_MAX, 0));
        File picked = new File(form.getCacheDir(), "picked.jpg");
        jpeg(picked);
        // Gallery.path has to be set before the provider is registered under the media store's
        // authority, so the picker's query returns this file.
        Gallery.path = picked.getPath();
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        // The read-images permission is granted so the picker can query the provider.
        shadowOf(form.getApplication()).grantPermissions("android.permission.READ_MEDIA_IMAGES");
        PhotoPickActivity picker = Robolectric.buildActivity(PhotoPickActivity.class, pick.intent).setup().get();
        GridView gallery = (GridView) picker.findViewById(R.id.photo_grid);
        gallery.performItemClick(null, 0, 0);
        picker.findViewById(R.id.photo_done).performClick();
        // The picker's own result code and intent are passed back to the form.
        shadowOf(form).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // Three entries means the two photos plus the trailing cell that addPhoto clicks to add
        // more.
        assertEquals(3, grid.getAdapter().getCount());

        ((EditText) form.findViewById(R.id.comment)).setText("截图里的课表错位了");
        TestBackend.click(form, form.getWindow().getDecorView(), R.id.commit);
        // The form finishes only after its uploads and the text have gone through.
        TestBackend.idleUntil(form::isFinishing);

        // The pause and resume make the list load again and show the new feedback.
        list.pause().resume();
        ListView listView = (ListView) list.get().findViewById(R.id.feedback_list);
        TestBackend.idleUntil(() -> listView.getAdapter().getCount() == 1);
        // The photo label counts the two uploaded photos.
        assertEquals("查看图片(2)", ((TextView) listView.getAdapter().getView(0, null, listView)
                .findViewById(R.id.feedback_images)).getText().toString());
        // The photos are shown from where the backend serves them.
        TestBackend.idleUntil(() -> listView.getChildCount() == 1);
        listView.performItemClick(listView.getChildAt(0), 0, 0);
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class,
                shadowOf(list.get()).getNextStartedActivity()).setup().get();
        TestBackend.idleUntilPagesShowPictures((ViewPager) pager.findViewById(R.id.pager), 2);
        // The conversation screen is built with no intent.
        ListView conversation = (ListView) Robolectric.buildActivity(FeedbackActivity.class).setup().get().findViewById(R.id.list);
        TestBackend.idleUntil(() -> conversation.getAdapter().getCount() == 1);
        assertEquals("截图里的课表错位了", FeedbackActivityTest.content(conversation, 0));
    }

    @Test
    public void emptyFeedbackIsRefused() throws Exception {
        TestBackend.signedInUser();
        FeedbackActivityV3 form = Robolectric.buildActivity(FeedbackActivityV3.class).setup().get();
        TestBackend.click(form, form.getWindow().getDecorView(), R.id.commit);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // mSent is still false after the refusal.
        assertFalse(form.mSent);
    }

    /** The device's media store, holding one image. */
    public static class Gallery extends ContentProvider {
        /**
         * Set by the test before the provider is registered and read on each query.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static void addPhoto(Activity form, GridView grid, int source) {
        // The add-photo cell is the grid's last item. source is the dialog item clicked: 0 for the
        // camera and 1 for the picker in these tests.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(source);
    }

    private static void jpeg(File file) throws Exception {
        // Creates the parent directories, then writes a 40 by 30 JPEG at quality 90;
        // try-with-resources closes the stream even if compress fails.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
    }
}
