/*
 * Exercises the timetable screen, subject adding and the subject detail screen as a signed-in user
 * under Robolectric. Helpers build each screen from the intent that the previous click started.
 * They also page the day pager to a week and weekday, find that page's fragment by its arguments,
 * and store subjects straight through the provider. Tests check that a subject added through the
 * week and weekday dialog shows only in its weeks and with the school's section times, and that a
 * blank name is refused. They also check that a second lesson time keeps the teacher, that a
 * teacher edit reaches every lesson of a name, and a day page's free rows.
 */
package com.zenlebex.timetable.ui.subject;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.pridato.yuns.R;
import com.pridato.yuns.ui.UpImportActivity;
import com.pridato.yuns.ui.user.BoxActivity;
import com.zenlebex.timetable.model.Dates;
import com.zenlebex.timetable.model.Subject;
import com.zenlebex.timetable.provider.Subjects;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.model.School;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class Subjectv2ActivtyTest {

    /**
     * Runs before each test, so every screen opened later finds a logged-in user.
     */
    @Before
    public void signIn() throws Exception {
        TestBackend.signedInUser();
    }

    /**
     * Consumes the next started intent from the shadow and fails unless it targets the expected
     * class; the intent is returned so the caller can build that activity from it.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Runs every task queued on the main looper, so posted UI work has happened before the next
     * check.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user's school, as the school info brings it; waits until the login has taken it. */
    private static void school(String timeTable) {
        // timeTable is pasted into the JSON text as it stands, so callers pass an array literal;
        // fastjson accepts the unquoted keys and single quotes used here.
        final Login login = Login.getLogin(RuntimeEnvironment.getApplication());
        login.handleSchoolInfo(new School(JSON.parseObject(
                "{id:10,name:'海滨大学',maxSection:0,timeTable:" + timeTable + "}")));
        TestBackend.idleUntil(() -> "海滨大学".equals(login.getSchoolName()));
    }

    /** The timetable, opened from its tile. */
    private static ActivityController<Subjectv2Activty> openTimetable() {
        // The timetable is opened as a user opens it, by the home_subject_button click, so its
        // intent carries whatever that click puts in.
        Activity box = Robolectric.buildActivity(BoxActivity.class).setup().get();
        box.findViewById(R.id.home_subject_button).performClick();
        ActivityController<Subjectv2Activty> timetable =
                Robolectric.buildActivity(Subjectv2Activty.class, next(box, Subjectv2Activty.class)).setup();
        idle();
        return timetable;
    }

    /** The view of the day page of a week and weekday, after paging there. */
    private static View dayPage(Subjectv2Activty timetable, int week, int weekday) {
        // positionOf turns a week and weekday into a pager position; the page's fragment exists
        // only after the looper has run.
        timetable.mViewPager.setCurrentItem(((SubjectDayPagerAdapter) timetable.mViewPager.getAdapter())
                .positionOf(week, weekday));
        idle();
        // Several pages can be alive at once, so the fragment is matched by its week and weekday
        // arguments rather than by being current; null entries in the list are skipped.
        for (Fragment f : timetable.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getArguments() != null && f.getArguments().getInt("week") == week
                    && f.getArguments().getInt("weekday") == weekday) {
                return f.getView();
            }
        }
        // No live fragment for that week and weekday fails the test.
        throw new AssertionError("no page " + week + "/" + weekday);
    }

    /** The row view of the first subject of a day page, or null when the page shows no list. */
    private static View subjectRow(View page) {
        ListView list = (ListView) page.findViewById(R.id.list);
        // A page with no subjects hides its list, which counts as having no row.
        if (list.getVisibility() != View.VISIBLE) {
            return null;
        }
        ListAdapter adapter = list.getAdapter();
        // Rows are built straight from the adapter; only a row tagged with a Subject is a lesson
        // row, and other rows, such as free sections, are passed over.
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row.getTag() instanceof Subject) {
                return row;
            }
        }
        return null;
    }

    /**
     * Stores a lesson for weeks 1 to 16 in sections 1 and 2 through the provider, without the add
     * screen; its weekday is the number that dayPage takes.
     */
    private static Subject storedSubject(String name, int weekday) {
        Subject s = new Subject();
        s.name = name;
        s.teacherName = "李老师";
        s.weekday = weekday;
        s.weekFrom = 1;
        s.weekTo = 16;
        s.sectionFrom = 1;
        s.sectionTo = 2;
        Subjects.addSubject(RuntimeEnvironment.getApplication(), s);
        return s;
    }

    /** Opens the lessons of the subject from its row on week 1's page of the weekday. */
    private static Activity openSubject(int weekday) {
        Subjectv2Activty timetable = openTimetable().get();
        // Clicks the first lesson row of week 1; a NullPointerException follows if that weekday's
        // page has none.
        subjectRow(dayPage(timetable, 1, weekday)).performClick();
        Activity detail = Robolectric.buildActivity(SubjectDetailActivity.class,
                next(timetable, SubjectDetailActivity.class)).setup().get();
        idle();
        return detail;
    }

    /** Waits until the lesson list of the subject shows that many lessons (it loads them in the background). */
    private static void lessons(Activity detail, int count) {
        ListFragment f = (ListFragment) ((SubjectDetailActivity) detail).getSupportFragmentManager()
                .findFragmentById(R.id.lesson_list_container);
        // Waits for both the adapter and its count, since the lessons load after the screen is set
        // up.
        TestBackend.idleUntil(() -> f.getListAdapter() != null && f.getListAdapter().getCount() == count);
    }

    @Test
    public void addedSubjectShowsOnItsDayInItsOddWeeksWithItsClassTime() {
        // Only sections 3 and 4 have times, and the 10:00-11:40 expected below is section 3's
        // start with section 4's end.
        school("[{section:3,startTime:'10:00',endTime:'10:45'},{section:4,startTime:'10:55',endTime:'11:40'}]");
        ActivityController<Subjectv2Activty> timetable = openTimetable();
        // Week 1's page for today is used only for its refresh and add buttons.
        View today = dayPage(timetable.get(), 1, Dates.todayOfWeek());
        today.findViewById(R.id.btn_click_refresh).performClick();
        // Refresh is judged by the intent it starts: the import screen with target SUBJECT.
        assertEquals("SUBJECT", next(timetable.get(), UpImportActivity.class).getStringExtra("target"));
        today.findViewById(R.id.btn_click_add).performClick();

        Activity add = Robolectric.buildActivity(SubjectAddActivity.class,
                next(timetable.get(), SubjectAddActivity.class)).setup().get();
        ((EditText) add.findViewById(R.id.input_name)).setText("高等数学");
        ((EditText) add.findViewById(R.id.input_location)).setText("A101");
        add.findViewById(R.id.class_day_button).performClick();
        Dialog day = ShadowDialog.getLatestDialog();
        GridView weeks = (GridView) day.findViewById(R.id.select_weeks_grid);
        // Grid positions count from zero, so position 3 picks week 4 as the start.
        weeks.performItemClick(null, 3, 3);
        weeks.performItemClick(null, 1, 1); // an end before the start is refused; the start stays
        day.findViewById(R.id.btn_ok).performClick();
        // With the earlier end refused, the end equals the start, so the range reads 4-4周.
        assertEquals("4-4周", ((TextView) add.findViewById(R.id.week_range)).getText().toString());
        add.findViewById(R.id.class_day_button).performClick();
        day = ShadowDialog.getLatestDialog();
        weeks = (GridView) day.findViewById(R.id.select_weeks_grid);
        // Positions 0 and 5 give weeks 1 to 6; odd weeks only and weekday position 2 follow.
        weeks.performItemClick(null, 0, 0);
        weeks.performItemClick(null, 5, 5);
        day.findViewById(R.id.week_odd).performClick();
        ((GridView) day.findViewById(R.id.select_weekday_grid)).performItemClick(null, 2, 2);
        day.findViewById(R.id.btn_ok).performClick();
        assertEquals("单周", ((TextView) add.findViewById(R.id.week_flag)).getText().toString());
        add.findViewById(R.id.btn_done).performClick();
        assertTrue(add.isFinishing());

        timetable.pause().resume();
        idle();
        // Checks weekday 2 for weeks 1 to 7. For example, week 5 is odd and within 1 to 6, so it
        // has a row. Week 6 is even, so it has none, and week 7 is past the end, so it has none
        // either.
        for (int week = 1; week <= 7; week++) {
            View row = subjectRow(dayPage(timetable.get(), week, 2));
            assertEquals("week " + week, week % 2 == 1 && week <= 6, row != null);
            if (row != null) {
                assertEquals("高等数学", ((TextView) row.findViewById(R.id.name)).getText().toString());
                assertEquals("10:00-11:40", ((TextView) row.findViewById(R.id.time)).getText().toString());
            }
        }
        // Week 3, weekday 3 has no lesson, so the page shows its empty view.
        assertEquals(View.VISIBLE, dayPage(timetable.get(), 3, 3).findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void emptySubjectNameIsRefused() {
        Subjectv2Activty timetable = openTimetable().get();
        // Here the add screen is reached through the menu instead of the page's add button.
        shadowOf(timetable).clickMenuItem(R.id.menu_add);
        Activity add = Robolectric.buildActivity(SubjectAddActivity.class,
                next(timetable, SubjectAddActivity.class)).setup().get();
        EditText name = (EditText) add.findViewById(R.id.input_name);
        name.setText("   ");
        add.findViewById(R.id.btn_done).performClick();
        // A name of spaces counts as empty: the screen stays open, the field shows an error and no
        // subject is stored.
        assertFalse(add.isFinishing());
        assertNotNull(name.getError());
        assertTrue(Subjects.getAllSubjects(add).isEmpty());
    }

    @Test
    public void anotherLessonTimeIsAddedToTheSubject() {
        // One stored lesson on weekday 0, which lessons waits for before the menu is used.
        storedSubject("线性代数", 0);
        Activity detail = openSubject(0);
        lessons(detail, 1);
        shadowOf(detail).clickMenuItem(R.id.menu_add);
        Activity add = Robolectric.buildActivity(SubjectAddActivity.class,
                next(detail, SubjectAddActivity.class)).setup().get();
        // Adding from a subject fixes the name to that subject, so its field is disabled.
        assertFalse(add.findViewById(R.id.input_name).isEnabled());
        add.findViewById(R.id.class_day_button).performClick();
        Dialog day = ShadowDialog.getLatestDialog();
        GridView weeks = (GridView) day.findViewById(R.id.select_weeks_grid);
        // Positions 1 and 9 give weeks 2 to 10; even weeks only, weekday position 4.
        weeks.performItemClick(null, 1, 1);
        weeks.performItemClick(null, 9, 9);
        day.findViewById(R.id.week_even).performClick();
        ((GridView) day.findViewById(R.id.select_weekday_grid)).performItemClick(null, 4, 4);
        day.findViewById(R.id.btn_ok).performClick();
        add.findViewById(R.id.btn_done).performClick();

        lessons(detail, 2);
        List<Subject> rows = Subjects.getSubjectsByName(detail, "线性代数");
        // The new lesson is expected as the second stored row of that name; the teacher must be
        // copied from the first.
        Subject added = rows.get(1);
        assertEquals("李老师", added.teacherName);
        assertEquals(4, added.weekday);
        assertEquals(2, added.weekFrom);
        assertEquals(10, added.weekTo);
        assertEquals(Subject.WEEK_FLAG_EVEN, added.oddEvenFlag);
        // Week 4 is even and within 2 to 10, so it holds one lesson; week 5 is odd, so it holds
        // none, which shows the even flag is applied.
        assertEquals(1, Subjects.getSubjectsByWeekWeekday(detail, 4, 4).size());
        assertTrue(Subjects.getSubjectsByWeekWeekday(detail, 5, 4).isEmpty());
    }

    @Test
    public void teacherChangeReachesEveryLessonOfTheSubject() {
        // Two lessons of one name on different weekdays; the edit must reach both.
        storedSubject("概率论", 1);
        storedSubject("概率论", 3);
        Activity detail = openSubject(1);
        lessons(detail, 2);
        shadowOf(detail).clickMenuItem(R.id.menu_edit_teacher);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.input_teacher)).setText(" 王老师 ");
        // The padded input is stored trimmed, as the checks below expect.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        for (Subject s : Subjects.getSubjectsByName(detail, "概率论")) {
            assertEquals("王老师", s.teacherName);
        }
        assertEquals("教师：王老师", ((SubjectDetailActivity) detail).getSupportActionBar().getSubtitle().toString());
    }

    @Test
    public void dayPageKeepsItsFreeSectionsWhenTheSchoolHasNoSectionTimes() {
        // An empty array leaves the school with no section times at all.
        school("[]");
        storedSubject("大学物理", 0);
        View page = dayPage(openTimetable().get(), 1, 0);
        // sections 1-2 with the subject, then the free sections 3 to 12
        assertEquals(11, ((ListView) page.findViewById(R.id.list)).getAdapter().getCount());
    }
}
