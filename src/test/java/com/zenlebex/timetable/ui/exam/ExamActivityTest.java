/*
 * Walks the exam screens under Robolectric: the list opened from its tile, the add screen with the
 * backend's suggestions, the editor, and the detail pager with its edit, delete and share actions.
 * Every test signs in through TestBackend and empties the exam table first. Screens are not linked
 * automatically, so each helper reads the intent that the last activity started and builds the
 * next activity from it. Because the list reloads only when it resumes, it is paused and resumed
 * after each change. Dialogs are reached through ShadowDialog, and the main looper is drained
 * after clicks so that posted work has run.
 */
package com.zenlebex.timetable.ui.exam;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.exam.UpExamEditorActivity;
import com.pridato.yuns.ui.user.BoxActivity;
import com.zenlebex.timetable.model.Dates;
import com.zenlebex.timetable.model.Exam;
import com.zenlebex.timetable.provider.TimetableDatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Calendar;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExamActivityTest {

    @Before
    public void signIn() throws Exception {
        TestBackend.signedInUser();
        // the exam database outlives a test: start each one without exams
        TimetableDatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).clearForLogout();
    }

    /**
     * Fails unless the next started activity targets the expected class, and returns its intent so
     * the caller can build that activity.
     */
    private static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives the formatted date a given number of days from today.
     */
    private static String daysFromToday(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return Dates.formatDate(c.getTime());
    }

    /** The exam list, opened from its tile. */
    private static ActivityController<ExamActivity> openExams() {
        // Opening the box screen and clicking its tile makes the list come from the same intent
        // the app would send.
        Activity box = Robolectric.buildActivity(BoxActivity.class).setup().get();
        box.findViewById(R.id.home_exam_button).performClick();
        ActivityController<ExamActivity> exams =
                Robolectric.buildActivity(ExamActivity.class, next(box, ExamActivity.class)).setup();
        // The list fills itself after setup, so the looper is drained before the caller reads it.
        idle();
        return exams;
    }

    private static ListView list(Activity exams) {
        return (ListView) exams.findViewById(R.id.exam_list);
    }

    /** Name, time and days label of a row of the exam list. */
    private static String row(Activity exams, int position) {
        // Each call builds a fresh row with a null convertView; the middle field is read from the
        // location view.
        ListView list = list(exams);
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.exam_item_name)).getText() + " "
                + ((TextView) row.findViewById(R.id.exam_item_location)).getText() + " "
                + ((TextView) row.findViewById(R.id.remain_days)).getText();
    }

    /**
     * Inserts straight into the database with a start of 9:00 and an end of 11:00; the refusal
     * test depends on these times.
     */
    private static Exam storedExam(String name, String date) {
        Exam exam = new Exam();
        exam.setName(name);
        exam.setLocation("博学楼203");
        exam.setDate(date);
        exam.setStartTime("9:00");
        exam.setEndTime("11:00");
        TimetableDatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).insertExam(exam);
        return exam;
    }

    /** The detail pager, opened from the first row of the exam list. */
    private static ActivityController<ExamDetailActivity> openDetail(ActivityController<ExamActivity> exams) {
        ListView list = list(exams.get());
        // A null view is enough for the click listener here, since only the position is used.
        list.performItemClick(null, 0, 0);
        ActivityController<ExamDetailActivity> detail = Robolectric.buildActivity(ExamDetailActivity.class,
                next(exams.get(), ExamDetailActivity.class)).setup();
        idle();
        return detail;
    }

    /**
     * The pager marks its current page through the user-visible hint, so the first fragment with
     * that hint set is the one on screen; if none has it, the test fails.
     */
    private static View page(ExamDetailActivity detail) {
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f != null && f.getUserVisibleHint()) {
                return f.getView();
            }
        }
        throw new AssertionError("no page");
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    @Test
    public void suggestedExamIsAddedAndListedWithItsDaysLeft() {
        ActivityController<ExamActivity> exams = openExams();
        // The table was emptied before this test, so the list starts empty.
        assertEquals(0, list(exams.get()).getAdapter().getCount());
        exams.get().findViewById(R.id.exam_add_button).performClick();
        Activity add = Robolectric.buildActivity(ExamAddListActivity.class,
                next(exams.get(), ExamAddListActivity.class)).setup().get();
        ListView suggestions = (ListView) add.findViewById(R.id.exam_add_list_top_listview);
        // the backend's two suggestions (stubs/data/eas.json), nearest first, and the footer
        TestBackend.idleUntil(() -> suggestions.getAdapter().getCount() == 3);
        // Position 0 holds the nearest suggestion, an ordinary exam that is added in place.
        View plain = suggestions.getAdapter().getView(0, null, suggestions);
        assertEquals("全国计算机等级考试二级", text(plain, R.id.name));
        plain.findViewById(R.id.btn_add).performClick();
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
        // The list reloads on resume, so the pause and resume make it show the new exam.
        exams.pause().resume();
        assertEquals("全国计算机等级考试二级 计算机楼101 10", row(exams.get(), 0));

        // Clicking the same add button a second time removes the exam again.
        plain.findViewById(R.id.btn_add).performClick();
        assertEquals("已删除", ShadowToast.getTextOfLatestToast());
        exams.pause().resume();
        assertEquals(0, list(exams.get()).getAdapter().getCount());

        // a CET suggestion opens the editor instead
        suggestions.getAdapter().getView(1, null, suggestions).findViewById(R.id.btn_add).performClick();
        // The editor starts from the add screen, not from the list, so its intent is read from
        // that activity.
        Activity editor = Robolectric.buildActivity(UpExamEditorActivity.class,
                next(add, UpExamEditorActivity.class)).setup().get();
        assertEquals("大学英语四级", text(editor.getWindow().getDecorView(), R.id.input_exam_name));
    }

    @Test
    public void examAddedByNameIsSavedFromTheEditor() {
        ActivityController<ExamActivity> exams = openExams();
        exams.get().findViewById(R.id.exam_add_button).performClick();
        Activity add = Robolectric.buildActivity(ExamAddListActivity.class,
                next(exams.get(), ExamAddListActivity.class)).setup().get();
        // With nothing typed, the name stays empty and the exam is not saved.
        add.findViewById(R.id.exam_add_list_add_wrapper).performClick();
        // Clicking add with an empty search box still opens the editor, with an empty name.
        Activity unnamed = Robolectric.buildActivity(UpExamEditorActivity.class,
                next(add, UpExamEditorActivity.class)).setup().get();
        assertEquals("", text(unnamed.getWindow().getDecorView(), R.id.input_exam_name));
        unnamed.findViewById(R.id.button_done).performClick();
        // With no name, done does not finish the editor, so nothing is saved.
        assertFalse(unnamed.isFinishing());

        ((EditText) add.findViewById(R.id.exam_add_list_search_edit)).setText("船舶操纵");
        // The typed search text becomes the new exam's name in the editor.
        add.findViewById(R.id.exam_add_list_add_wrapper).performClick();
        Activity editor = Robolectric.buildActivity(UpExamEditorActivity.class,
                next(add, UpExamEditorActivity.class)).setup().get();
        assertEquals("船舶操纵", text(editor.getWindow().getDecorView(), R.id.input_exam_name));
        ((EditText) editor.findViewById(R.id.input_exam_location)).setText("航海楼402");
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, 1);
        editor.findViewById(R.id.exam_date_view).performClick();
        idle();
        // Calendar.MONTH is zero-based, as updateDate expects, so it is passed through unchanged.
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // An 8:30 to 10:30 slot ends after it starts, so the save is accepted.
        pickTime(editor, R.id.exam_start_time_view, 8, 30);
        pickTime(editor, R.id.exam_end_time_view, 10, 30);
        editor.findViewById(R.id.button_done).performClick();
        idle();
        assertTrue(editor.isFinishing());

        exams.pause().resume();
        // An exam one day away is labelled "明天" rather than with a number.
        assertEquals("船舶操纵 航海楼402 明天", row(exams.get(), 0));
    }

    /**
     * Opens the time dialog from its view, sets the time and confirms; the looper is drained on
     * both sides so that the dialog exists and its result has been applied.
     */
    private static void pickTime(Activity editor, int view, int hour, int minute) {
        editor.findViewById(view).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void editedExamShowsItsNewPlaceAndRemarksInDetailAndList() {
        // Twelve days ahead, so both the calendar view and the list row should show 12.
        storedExam("数据结构", daysFromToday(12));
        ActivityController<ExamActivity> exams = openExams();
        ActivityController<ExamDetailActivity> detail = openDetail(exams);
        View page = page(detail.get());
        assertEquals("数据结构", text(page, R.id.exam_name));
        // The calendar view keeps its count in a private field named "day", read here by
        // reflection.
        assertEquals(12, (int) ReflectionHelpers.getField(page.findViewById(R.id.exam_calendar_view), "day"));

        shadowOf(detail.get()).clickMenuItem(R.id.menu_edit);
        Intent edit = shadowOf(detail.get()).getNextStartedActivityForResult().intent;
        Activity editor = Robolectric.buildActivity(UpExamEditorActivity.class, edit).setup().get();
        ((EditText) editor.findViewById(R.id.input_exam_location)).setText("计算机楼101");
        ((CompoundButton) editor.findViewById(R.id.exam_remarks_expand_toggle)).setChecked(true);
        ((EditText) editor.findViewById(R.id.input_remark_number)).setText("2015001");
        ((EditText) editor.findViewById(R.id.input_remark_other)).setText("带计算器");
        // Done saves the exam and finishes the editor.
        editor.findViewById(R.id.button_done).performClick();
        idle();
        assertTrue(editor.isFinishing());
        // The editor was built apart from the detail activity, so its result (code 2) is handed to
        // the detail activity by hand; this makes the pager reload.
        shadowOf(detail.get()).receiveResult(edit, 2, null);
        idle();

        // The page is looked up again because the reload can replace the fragment's view.
        page = page(detail.get());
        assertEquals("计算机楼101", text(page, R.id.exam_location));
        // The ticket number and the other remark each become a labelled line that ends in a
        // newline.
        assertEquals("准考证号：2015001\n备注：带计算器\n", text(page, R.id.exam_remark));
        exams.pause().resume();
        assertEquals("数据结构 计算机楼101 12", row(exams.get(), 0));
    }

    @Test
    public void endBeforeStartIsRefused() {
        storedExam("工程制图", daysFromToday(20));
        ActivityController<ExamDetailActivity> detail = openDetail(openExams());
        shadowOf(detail.get()).clickMenuItem(R.id.menu_edit);
        Activity editor = Robolectric.buildActivity(UpExamEditorActivity.class,
                shadowOf(detail.get()).getNextStartedActivityForResult().intent).setup().get();
        // 8:59 is before the stored start of 9:00.
        pickTime(editor, R.id.exam_end_time_view, 8, 59);
        editor.findViewById(R.id.button_done).performClick();
        idle();
        assertFalse(editor.isFinishing());
        assertEquals("考试还没开始就结束了……", ShadowToast.getTextOfLatestToast());
        // The stored end time is still 11:00, so the refused edit was not written.
        assertEquals("11:00", TimetableDatabaseHelper.getHelper(editor).findExams().get(0).getEndTime());
    }

    @Test
    public void deletedExamLeavesTheList() {
        storedExam("大学英语", daysFromToday(3));
        ActivityController<ExamActivity> exams = openExams();
        ActivityController<ExamDetailActivity> detail = openDetail(exams);
        page(detail.get()).findViewById(R.id.delete_button).performClick();
        idle();
        // The delete button only opens a confirmation; the exam goes only after the dialog's own
        // delete button is clicked.
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.button_delete).performClick();
        idle();
        // Deleting the exam closes the detail screen, and the list is empty once it reloads.
        assertTrue(detail.get().isFinishing());
        exams.pause().resume();
        assertEquals(0, list(exams.get()).getAdapter().getCount());
    }

    @Test
    public void sharedPictureIsTheDrawnExam() {
        storedExam("高等数学", daysFromToday(7));
        ActivityController<ExamDetailActivity> detail = openDetail(openExams());
        // Share first asks, through a dialog, whether to include the location.
        page(detail.get()).findViewById(R.id.share_button).performClick();
        idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.exam_share_btn_include_location).performClick();
        idle();
        Intent chooser = shadowOf(detail.get()).getNextStartedActivity();
        // The started activity is a chooser wrapping the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri picture = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream URI points to a file, which is decoded to check that it is an image 600
        // pixels wide with some height.
        Bitmap drawn = BitmapFactory.decodeFile(new File(picture.getPath()).getPath());
        assertEquals(600, drawn.getWidth());
        assertTrue(drawn.getHeight() > 0);
    }
}
