/*
 * Tests the school enrollment flow, where each level (province, city, school, campus, college,
 * major, year) is a ListFragment placed in R.id.container. walk taps rows by their text once the
 * server's list shows them; after the last step the activity saves the school and finishes.
 * schoolInfo then reaches the school info screen through home, the "my" tab and the profile to
 * check what was saved. The second test covers the one-time reselection limit, both as the
 * client's warning dialog and as the server's refusal. Because the Login singleton outlives each
 * test's application, every test starts from a logout.
 */
package com.pridato.yuns.ui.school;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.LoginActivityV3;
import com.pridato.yuns.ui.home.HomeActivityV3;
import com.pridato.yuns.ui.user.ProfileActivityV3;
import com.pridato.yuns.ui.user.SchoolInfoActivity;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.model.School;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EnrollmentActivityTest {

    /**
     * The year is worked out once, when the class loads, as two years before the current calendar
     * year. It is kept as a string because it is matched against row text.
     */
    private static final String YEAR = String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - 2);

    /** The row of the step on top that shows the text, or -1. */
    private static int row(EnrollmentActivity a, String text) {
        // The current step is whatever ListFragment sits in the container. Before one is attached
        // the fragment is null, so the adapter is null and the method returns -1.
        ListFragment step = (ListFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
        ListAdapter adapter = step == null ? null : step.getListAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Each row is built fresh with no recycled view, and its root is cast to TextView and
            // matched on the exact text.
            if (text.contentEquals(((TextView) adapter.getView(i, null, step.getListView())).getText())) {
                return i;
            }
        }
        return -1;
    }

    /** Taps, step after step, the rows that show these texts, each once the server's list holds it. */
    static void walk(final EnrollmentActivity a, String... texts) {
        for (final String text : texts) {
            // Each step's list comes from the server after the previous tap, so every text is
            // awaited before its row is looked up.
            TestBackend.idleUntil(() -> row(a, text) >= 0);
            int i = row(a, text);
            ListView list = ((ListFragment) a.getSupportFragmentManager().findFragmentById(R.id.container)).getListView();
            // The click is given the freshly built row, with position i and id i.
            list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            // Idling attaches the next step's fragment before the next text is searched for.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Builds the screen that the tapped view of this one starts. */
    private static <T extends Activity> ActivityController<T> next(Activity from, int id, Class<T> cls) {
        // Clicks the view, idles so any posted work runs, then takes the next started intent,
        // which is null if nothing started. It asserts the target class and builds that activity
        // from the same intent.
        from.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup();
    }

    /** Home, my tab (which loads the user), the avatar to the profile, then its school row. */
    private static ActivityController<SchoolInfoActivity> schoolInfo() {
        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class).setup().get();
        final TextView my = (TextView) home.findViewById(R.id.module_name_5);
        // The module button is clicked only after the fifth tab's label has loaded.
        TestBackend.idleUntil(() -> "我的".contentEquals(my.getText()));
        home.findViewById(R.id.module_button_5).performClick();
        final TextView auth = (TextView) home.findViewById(R.id.btn_auth);
        // The label "去认证" tells the test the user has loaded, so the avatar is clicked only after
        // that.
        TestBackend.idleUntil(() -> "去认证".contentEquals(auth.getText()));
        Activity profile = next(home, R.id.avatar_view, ProfileActivityV3.class).get();
        return next(profile, R.id.profile_schoolInfo_button, SchoolInfoActivity.class);
    }

    private static void idleUntilShown(Activity a, int id, String text) {
        final TextView v = (TextView) a.findViewById(id);
        // Polls until the TextView's text equals the given text exactly.
        TestBackend.idleUntil(() -> text.contentEquals(v.getText()));
    }

    @Before
    public void nobodySignedIn() {
        // The login is a singleton that outlives each test's application: start as after a logout.
        Login.getLogin(RuntimeEnvironment.getApplication()).logout();
    }

    @Test
    public void enrollAtASchoolThenSeeItInTheSchoolInfo() throws Exception {
        TestBackend.signedInUser();
        // As registration starts it, after the profile step.
        EnrollmentActivity a = Robolectric.buildActivity(EnrollmentActivity.class, new Intent()).setup().get();
        walk(a, "福建", "厦门市", "海滨大学");
        // Each step covers the steps under it.
        View step = a.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        // 0xFFFFFFFF is ARGB with full alpha, so the step's background is opaque white and hides
        // the steps beneath it.
        assertEquals(0xFFFFFFFF, ((ColorDrawable) step.getBackground()).getColor());
        walk(a, "思明校区");
        // A college found by search leads to its own majors.
        TestBackend.idleUntil(() -> row(a, "计算机工程学院") >= 0);
        a.filter("航海");
        // Once that college is gone, the rows the walk sees next are the filtered ones.
        TestBackend.idleUntil(() -> row(a, "计算机工程学院") < 0);
        walk(a, "航海学院", "轮机工程", YEAR);
        TestBackend.idleUntil(a::isFinishing);
        assertTrue(ShadowToast.showedToast("学校信息设置成功"));
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivityV3.class.getName(), home.getComponent().getClassName());
        // The flag is tested by bitmask, so other flags may be set alongside CLEAR_TASK.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        School s = (School) Login.getLogin(a).getSchool();
        assertEquals("海滨大学", s.name);
        assertEquals("思明校区", s.campus.name);
        assertEquals("航海学院", s.college.name);
        assertEquals("轮机工程", s.major.name);
        // enrollYear is stored as a number and compared against the parsed year string.
        assertEquals(Integer.parseInt(YEAR), s.enrollYear);

        Activity info = schoolInfo().get();
        idleUntilShown(info, R.id.school_name_view, "海滨大学");
        assertEquals("思明校区", ((TextView) info.findViewById(R.id.school_campus_view)).getText().toString());
        assertEquals("航海学院", ((TextView) info.findViewById(R.id.school_collage_view)).getText().toString());
        assertEquals("轮机工程", ((TextView) info.findViewById(R.id.school_major_view)).getText().toString());
        assertEquals(YEAR, ((TextView) info.findViewById(R.id.school_year_view)).getText().toString());
        // Both views must have a nonzero width after layout, so neither one is collapsed.
        assertTrue(info.findViewById(R.id.school_campus_view).getWidth() > 0 && info.findViewById(R.id.user_school_no).getWidth() > 0);
    }

    @Test
    public void theSchoolCanBeReselectedOnlyOnce() throws Exception {
        String mobile = TestBackend.signedInUser();
        EnrollmentActivity first = Robolectric.buildActivity(EnrollmentActivity.class, new Intent()).setup().get();
        // The first enrollment goes through every step, including a campus choice.
        walk(first, "福建", "厦门市", "海滨大学", "集美校区", "计算机工程学院", "软件工程", YEAR);
        TestBackend.idleUntil(first::isFinishing);
        // Signed out and in again, the school is on the server only.
        Login.getLogin(first).logout();
        // The user signs in again through the login screen with the number from signedInUser.
        Activity login = Robolectric.buildActivity(LoginActivityV3.class).setup().get();
        ((EditText) login.findViewById(R.id.input_mobile_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.input_password)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        TestBackend.idleUntil(login::isFinishing);

        ActivityController<SchoolInfoActivity> info = schoolInfo();
        idleUntilShown(info.get(), R.id.school_name_view, "海滨大学");
        // Before any change has been made, the edit control is shown.
        assertTrue(info.get().findViewById(R.id.up_school_edit_enrollment_view).isShown());
        info.get().findViewById(R.id.up_school_edit_enrollment_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The warning dialog appears before the reselection is started.
        assertEquals("学校信息只能修改一次", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog starts EnrollmentActivity with the reselect intent, which is
        // reused for both later attempts.
        Intent reselect = shadowOf(info.get()).getNextStartedActivity();
        assertEquals(EnrollmentActivity.class.getName(), reselect.getComponent().getClassName());
        shadowOf(info.get()).clearNextStartedActivities();
        EnrollmentActivity again = Robolectric.buildActivity(EnrollmentActivity.class, reselect).setup().get();
        // 闽江理工学院 has one campus, which is taken without asking.
        walk(again, "福建", "福州市", "闽江理工学院", "外国语学院", "日语", YEAR);
        TestBackend.idleUntil(again::isFinishing);
        // This enrollment ends without starting an activity, unlike the first one, which started
        // home.
        assertNull("back to the school info, not home", shadowOf(again).getNextStartedActivity());
        assertEquals("日语", ((School) Login.getLogin(again).getSchool()).major.name);

        // The pause and resume make the info screen read the school again.
        info.pause().resume();
        idleUntilShown(info.get(), R.id.school_name_view, "闽江理工学院");
        // After one change has been made, the edit control is no longer shown.
        assertFalse(info.get().findViewById(R.id.up_school_edit_enrollment_view).isShown());

        // The server keeps the limit as well: another change is refused and the screen stays.
        EnrollmentActivity third = Robolectric.buildActivity(EnrollmentActivity.class, reselect).setup().get();
        walk(third, "安徽", "合肥市", "庐州师范学院", "南校区", "文学院", "秘书学", YEAR);
        TestBackend.idleUntil(() -> ShadowToast.showedToast("学校信息只能修改一次"));
        // The refusal leaves the screen open.
        assertFalse(third.isFinishing());
    }
}
