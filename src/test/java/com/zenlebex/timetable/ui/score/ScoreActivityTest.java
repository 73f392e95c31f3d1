/*
 * Drives the score screen under Robolectric for a signed-in user: scores are imported as a
 * student, the list is read back as text, and the share menu opens a two-step share screen. The
 * share screen is recreated before use. A course row is toggled in its first step and an emotion
 * is picked in its second. The test then checks the rendered picture's width, which row carries
 * the mosaic, and that a non-empty image file reaches the chooser.
 */
package com.zenlebex.timetable.ui.score;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.UpImportActivityTest;
import com.zenlebex.timetable.ui.base.GeneralListFragmentLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import backend.TestBackend;

import zenlebex.G;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

    @Test
    public void importedScoresOfTheTermShowAndShareAsAPictureWithACourseHidden() throws Exception {
        TestBackend.signedInUser();
        ActivityController<ScoreActivity> scores = UpImportActivityTest.fromBox(R.id.home_result_button, ScoreActivity.class);
        scores.get().findViewById(R.id.score_import_button).performClick();
        UpImportActivityTest.importAsStudent(scores.get(), true);
        // The pause and resume comes between the import and the read, so the text is taken from
        // the screen as it shows once back in the foreground.
        scores.pause().resume();
        String shown = UpImportActivityTest.texts(scores.get().findViewById(R.id.score_list));
        // The expected string has a bar after every text: one term line, then a name and a grade
        // for each of two courses.
        assertEquals("2014-2015学年第一学期|高等数学（下）|88|C语言程序设计|92|", shown);

        shadowOf(scores.get()).clickMenuItem(R.id.menu_share);
        ActivityController<ScoreShareActivity> shareScreen = Robolectric.buildActivity(ScoreShareActivity.class,
                UpImportActivityTest.next(scores.get(), ScoreShareActivity.class)).setup();
        // Turned, the screen keeps its one list step.
        shareScreen.recreate();
        final ScoreShareActivity share = shareScreen.get();
        // Exactly one back-stack entry after recreation means the first step was restored, not
        // added a second time.
        assertEquals(1, share.getSupportFragmentManager().getBackStackEntryCount());
        GeneralListFragmentLoader<?> step1 = (GeneralListFragmentLoader<?>) share.getSupportFragmentManager().findFragmentByTag("1_step");
        final ListView list = step1.getListView();
        // The adapter fills later; three rows match the one term line and two courses read above.
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        list.performItemClick(list.getChildAt(1), 1, 1); // hides the grade of 高等数学（下）
        share.findViewById(R.id.next_step_button).performClick();
        TestBackend.idleUntil(() -> share.findViewById(R.id.emotion1) != null);
        share.findViewById(R.id.emotion1).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes no second click in the same frame
        share.getSupportFragmentManager().findFragmentByTag("2_step").getView().findViewById(R.id.share_button).performClick();

        // The picture is taken from the bitmap of the image view that share_button fills; its
        // width must equal G.dp2px(400).
        Bitmap picture = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.share_image)).getDrawable()).getBitmap();
        assertEquals(G.dp2px(400), picture.getWidth());
        // Rows are rebuilt from the adapter, so they show what it now holds: position 1, the
        // clicked course, has its mosaic visible, and position 2 does not.
        View hidden = list.getAdapter().getView(1, null, list);
        assertEquals(View.VISIBLE, hidden.findViewById(R.id.mosaic_image).getVisibility());
        assertFalse(list.getAdapter().getView(2, null, list).findViewById(R.id.mosaic_image).getVisibility() == View.VISIBLE);

        // The chooser wraps the send intent, whose stream Uri must point at a file that holds
        // data.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Uri image = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(image.getPath()).length() > 0);
        TestBackend.idleUntil(share::isFinishing);
    }
}
