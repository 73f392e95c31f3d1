/*
 * Tests importing a student's timetable, exams and scores from a school's academic system through
 * UpImportActivity, using the local backend's systems. fromBox opens a screen from BoxActivity;
 * that screen's import menu or button starts UpImportActivity, which importScreen builds and waits
 * on until the list of systems arrives. submit then types the credentials and, where one is asked
 * for, the verification code the backend stored for the session. texts gathers every visible text
 * of the target screen so the assertions can search it.
 */
package com.pridato.yuns.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.user.BoxActivity;
import com.zenlebex.timetable.ui.exam.ExamActivity;
import com.zenlebex.timetable.ui.score.ScoreActivity;
import com.zenlebex.timetable.ui.subject.Subjectv2Activty;
import com.zenlebex.youjia.model.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpImportActivityTest {

    /** The screen the box's button of this id opens. */
    public static <T extends Activity> ActivityController<T> fromBox(int button, Class<T> cls) {
        Activity box = Robolectric.buildActivity(BoxActivity.class).setup().get();
        box.findViewById(button).performClick();
        // next takes the intent the click started and checks its class before the screen is built
        // from it.
        return Robolectric.buildActivity(cls, next(box, cls)).setup();
    }

    public static Intent next(Activity activity, Class<?> expected) {
        // Reading the next started intent removes it from the queue, so a second call for the same
        // click returns null and fails on getComponent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The import screen that `from` opened, once it has the list of academic systems. */
    static UpImportActivity importScreen(Activity from) {
        final UpImportActivity screen = Robolectric.buildActivity(UpImportActivity.class, next(from, UpImportActivity.class)).setup().get();
        // The eas_info view turning visible marks that the list of academic systems has come back.
        TestBackend.idleUntil(() -> screen.findViewById(R.id.eas_info).getVisibility() == View.VISIBLE);
        return screen;
    }

    /** Types the student's id and password (unless given as null: the screen keeps the last ones) and the code shown. */
    static void submit(UpImportActivity screen, String userid, String password) {
        // With a null userid both fields keep what the screen shows; the exam import below depends
        // on this to reuse 201321001 from the timetable import.
        if (userid != null) {
            ((TextView) screen.findViewById(R.id.input_userid)).setText(userid);
            ((TextView) screen.findViewById(R.id.input_password)).setText(password);
        }
        // Only a system that asks for a code shows this layout; the graduate system chosen in
        // wrongPasswordIsRefused skips the branch.
        if (screen.findViewById(R.id.layout_verify_code).getVisibility() == View.VISIBLE) {
            final ViewGroup code = (ViewGroup) screen.findViewById(R.id.tt_verify_code_view);
            TestBackend.idleUntil(() -> code.getChildAt(0).getVisibility() == View.VISIBLE);
            // The code is read from the session held in Login only after the second image answer
            // has arrived, so it belongs to the image actually on screen.
            TestBackend.settle(300); // the screen asks for the image twice; the later answer stays
            ((TextView) screen.findViewById(R.id.input_verify_code)).setText(TestBackend.easCode(Login.getLogin(screen).getEasSession()));
        }
        screen.findViewById(R.id.btn_refresh).performClick();
    }

    /** Imports as the first student of the backend's first system (海滨大学本科教务系统, which asks for a code). */
    public static void importAsStudent(Activity from, boolean typeCredentials) {
        final UpImportActivity screen = importScreen(from);
        // Passing a null userid with typeCredentials false relies on the screen still holding the
        // id from an earlier import.
        submit(screen, typeCredentials ? "201321001" : null, "hb123456");
        TestBackend.idleUntil(screen::isFinishing);
    }

    /** Every text the view shows, rows of lists included. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        // Each visible TextView adds its text followed by '|', so a row with "A" and "B" gives
        // "A|B|".
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) {
            sb.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null) {
            AdapterView<?> list = (AdapterView<?>) v;
            // Rows are built from the adapter with no view to reuse, so rows scrolled off screen
            // are included too.
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                sb.append(texts(list.getAdapter().getView(i, null, list)));
            }
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** The day page of week 1 and the weekday (0 = Monday) of the timetable. */
    static View dayPage(FragmentActivity timetable, int weekday) {
        ((ViewPager) timetable.findViewById(R.id.subject_pager)).setCurrentItem(weekday);
        // Idling lets the pager create the fragment for the page just selected.
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : timetable.getSupportFragmentManager().getFragments()) {
            // Null entries and fragments without arguments are skipped; a page is matched by its
            // week and weekday arguments.
            if (f != null && f.getArguments() != null && f.getArguments().getInt("week") == 1
                    && f.getArguments().getInt("weekday") == weekday) {
                return f.getView();
            }
        }
        throw new AssertionError("no page for weekday " + weekday);
    }

    @Test
    public void importedTimetableAndExamsShowOnTheirScreens() throws Exception {
        TestBackend.signedInUser();
        ActivityController<Subjectv2Activty> timetable = fromBox(R.id.home_subject_button, Subjectv2Activty.class);
        shadowOf(timetable.get()).clickMenuItem(R.id.menu_import);
        importAsStudent(timetable.get(), true);
        // Pausing and resuming makes the timetable show the newly imported subjects.
        timetable.pause().resume();
        assertTrue(texts(dayPage(timetable.get(), 0)).contains("数据结构"));

        // The exam import, rebuilt as after a turn, still imports exams.
        ActivityController<ExamActivity> exams = fromBox(R.id.home_exam_button, ExamActivity.class);
        shadowOf(exams.get()).clickMenuItem(R.id.menu_import);
        UpImportActivity screen = Robolectric.buildActivity(UpImportActivity.class, next(exams.get(), UpImportActivity.class))
                .setup().recreate().get();
        TestBackend.idleUntil(() -> screen.findViewById(R.id.eas_info).getVisibility() == View.VISIBLE);
        // A null userid keeps the credentials the screen remembers from the timetable import.
        submit(screen, null, "hb123456");
        TestBackend.idleUntil(screen::isFinishing);
        exams.pause().resume();
        String shown = texts(exams.get().findViewById(android.R.id.content));
        // The whole shown text is the failure message, so a failed run prints what the screen
        // held.
        assertTrue(shown, shown.contains("数据结构") && shown.contains("线性代数") && shown.contains("大学英语四级"));
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        TestBackend.signedInUser();
        ScoreActivity scores = fromBox(R.id.home_result_button, ScoreActivity.class).get();
        scores.findViewById(R.id.score_import_button).performClick();
        UpImportActivity screen = importScreen(scores);
        screen.findViewById(R.id.eas_info).performClick();
        // Picking item 1 selects a system with no verification code.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // 海滨大学研究生教务系统, no code
        submit(screen, "Y2015001", "wrong");
        TestBackend.idleUntil(() -> "学号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
    }
}
