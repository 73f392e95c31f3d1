/*
 * Lets the user fill in and store one exam. The activity puts the exam into the static mExam and
 * adds ExamEditorFragment only on a first launch. The fragment fills its views from that exam and
 * writes picker results straight back into it. attemptSaveExam checks the name, location, date and
 * times in order, copies the text fields and remarks into mExam, inserts or updates it through
 * TimetableDatabaseHelper, and then finishes the activity with result code 2. Back presses ask for
 * confirmation before edits are discarded.
 */
package com.pridato.yuns.ui.exam;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pridato.yuns.R;
import com.zenlebex.timetable.model.ClassTime;
import com.zenlebex.timetable.model.Dates;
import com.zenlebex.timetable.model.Exam;
import com.zenlebex.timetable.model.ExamRemark;
import com.zenlebex.timetable.provider.TimetableDatabaseHelper;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.DialogMaster;
import com.zenlebex.timetable.util.Str;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import zenlebex.ui.Anims;
import zenlebex.ui.Toasts;

/**
 * Hosts ExamEditorFragment to create or edit one exam, passed in through the
 * "com.zenlebex.youjia.exam" extra.
 */
public class UpExamEditorActivity extends BaseActivity {

    /**
     * Static so the nested fragment can read it without arguments. It is replaced on every
     * fresh onCreate, so only the latest editor's exam is held here.
     */
    static Exam mExam; // 当前要编辑的考试

    /**
     * Back never leaves directly. Only the positive button finishes; the negative button has no
     * listener, so it just closes the dialog and keeps the editor open.
     */
    @Override
    public void onBackPressed() {
        DialogMaster.builder(this)//
                .setTitle(R.string.title_warn)//
                .setMessage(R.string.sure_to_discard_your_edit)//
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })//
                .setNegativeButton(R.string.cancel, null)//
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_exam_editor_activity);
        setTitle(null);

        final Intent intent = getIntent();
        // The exam is taken from the intent, or made new, on a fresh start or when a restore finds
        // mExam null. When a restore finds mExam still set, the existing object is kept, so dates
        // and times already picked into it survive a rotation.
        if (savedInstanceState == null || mExam == null) {
            if (intent.hasExtra("com.zenlebex.youjia.exam")) {
                mExam = (Exam) intent.getSerializableExtra("com.zenlebex.youjia.exam");
            } else { // 创建新考试
                mExam = new Exam();
            }
        }
        Log.i("UpExamEditorActivity", "Edit exam " + mExam);

        // After a restore the fragment manager re-adds the fragment itself, so adding it only on a
        // first start avoids a second editor in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ExamEditorFragment()).commit();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_up_exam_editor, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The settings item is consumed without doing anything.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Reads and writes the activity's static mExam directly instead of taking it as an argument,
     * so it relies on UpExamEditorActivity.onCreate having set it first.
     */
    public static class ExamEditorFragment extends BaseFragment {

        @InjectView(R.id.exam_cover_view)
        FrameLayout mExamCoverView;
        @InjectView(R.id.input_exam_location)
        EditText mInputExamLocation;
        @InjectView(R.id.exam_remarks_expand_toggle)
        CheckBox mExamRemarksExpandToggle;
        @InjectView(R.id.input_remark_number)
        EditText mInputRemarkNumber;
        @InjectView(R.id.input_remark_other)
        EditText mInputRemarkOther;
        @InjectView(R.id.exam_remarks_wrapper)
        LinearLayout mExamRemarksWrapper;
        @InjectView(R.id.button_done)
        Button mButtonDone;
        @InjectView(R.id.input_exam_name)
        EditText mInputExamName;
        @InjectView(R.id.exam_date_view)
        TextView mExamDateView;
        @InjectView(R.id.exam_start_time_view)
        TextView mExamStartTimeView;
        @InjectView(R.id.exam_end_time_view)
        TextView mExamEndTimeView;

        /**
         * Guards attemptSaveExam against running its write twice; it is set after validation and
         * cleared once the activity has been asked to finish.
         */
        private boolean _saving;

        public ExamEditorFragment() {
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View rootView = inflater.inflate(R.layout.up_exam_editor_fragment, container, false);
            // Fields must be injected before bindView and the toggle setup, because both read
            // them.
            ButterKnife.inject(this, rootView);

            bindView();

            // While checked, the toggle shows the remarks wrapper; while unchecked it hides it
            // with GONE, so it takes no space.
            mExamRemarksExpandToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    mExamRemarksWrapper.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                }
            });
            // setChecked calls the listener only when the state changes, so visibility is also set
            // directly; either way the remarks section starts collapsed.
            mExamRemarksExpandToggle.setChecked(false);
            mExamRemarksWrapper.setVisibility(View.GONE);

            return rootView;
        }

        /**
         * For a new exam, only the name's hint is set; the other views keep their
         * layout contents.
         */
        private void bindView() {
            final String examName = mExam.getName();
            if (Str.isEmpty(examName)) {
                mInputExamName.setHint(R.string.hint_exam_name);
            } else {
                mInputExamName.setText(examName);
            }
            // 将光标放到最后
            CharSequence text = mInputExamName.getText();
            if (text != null) {
                mInputExamName.setSelection(text.length());
            }

            if (!mExam.isNew()) {
                mInputExamLocation.setText(mExam.getLocation());
                mExamDateView.setText(mExam.getDate());
                mExamStartTimeView.setText(mExam.getStartTime());
                mExamEndTimeView.setText(mExam.getEndTime());

                ExamRemark ticketNoRemark = mExam.getTicketNoRemark();
                ExamRemark otherRemark = mExam.getOtherRemark();
                mInputRemarkNumber.setText(ticketNoRemark.value);
                mInputRemarkOther.setText(otherRemark.value);
            }

        }

        /**
         * Checks run in field order and stop at the first failure, shaking that view. Name and
         * location are read from the text fields, while date and times come from mExam, where the
         * pickers stored them.
         */
        @OnClick(R.id.button_done)
        public void attemptSaveExam() {
            // 获取输入的内容，失败则返回
            final String examName = Str.csToStr(mInputExamName.getText());
            if (TextUtils.isEmpty(examName)) {
                Anims.shake(mInputExamName);
                return;
            }
            final String location = Str.csToStr(mInputExamLocation.getText());
            if (TextUtils.isEmpty(location)) {
                Anims.shake(mInputExamLocation);
                Toasts.showFailure("考试地点不能为空");
                return;
            }

            if (mExam.getDate() == null) {
                Anims.shake(mExamDateView);
                Toasts.showFailure("考试日期不能为空");
                return;
            }
            if (mExam.getStartTime() == null) {
                Anims.shake(mExamStartTimeView);
                Toasts.showFailure("考试开始时间不能为空");
                return;
            }
            if (mExam.getEndTime() == null) {
                Anims.shake(mExamEndTimeView);
                Toasts.showFailure("考试结束时间不能为空");
                return;
            }

            // 时间逻辑判断
            ClassTime startTime = Dates.classTimeOf(mExam.getStartTime());
            ClassTime endTime = Dates.classTimeOf(mExam.getEndTime());
            // Only an end strictly earlier than the start is rejected, so an exam with equal start
            // and end times passes.
            if (endTime.totalMinutes() < startTime.totalMinutes()) {
                Anims.shake(mExamEndTimeView);
                Toasts.showFailure("考试还没开始就结束了……");
                return;
            }

            // Placed after validation so a failed check never leaves _saving set.
            if (_saving) {
                return;
            }
            _saving = true;

            // When both remark fields are blank the list is empty and setExamRemarks is skipped,
            // so any remarks the exam already had stay on it.
            final List<ExamRemark> examRemarks = extractExamRemarks();
            if (!examRemarks.isEmpty()) {
                mExam.setExamRemarks(examRemarks);
            }
            mExam.setName(examName);
            mExam.setLocation(location);

            // 保存考试
            TimetableDatabaseHelper dbHelper = TimetableDatabaseHelper.getHelper(mContext);

            // Nothing is written unless isDirty reports a change; the insert or update result only
            // chooses which toast is shown.
            if (mExam.isDirty()) {
                mExam.markAsFromAdd();
                if (mExam.isNew()) {
                    // add
                    final boolean add = dbHelper.insertExam(mExam);
                    Toasts.showShort(mContext, add ? R.string.add_success : R.string.add_failed);
                } else {
                    // update
                    final boolean update = dbHelper.updateExam(mExam);
                    Toasts.showShort(mContext, update ? R.string.update_success : R.string.update_failed);
                }
            }
            // Code 2 is set whether or not a write happened or succeeded, so the caller cannot
            // tell these cases apart from the result alone.
            getActivity().setResult(2);
            getActivity().finish();

            _saving = false;
        }

        /**
         * Builds at most two remarks, the ticket number first and then the free-text one, and
         * skips any field whose text is empty.
         */
        private List<ExamRemark> extractExamRemarks() {
            List<ExamRemark> examRemarks = new ArrayList<>();

            final String remarkNumber = Str.csToStr(mInputRemarkNumber.getText());
            final String remarkOther = Str.csToStr(mInputRemarkOther.getText());
            if (Str.isNotEmpty(remarkNumber)) {
                final ExamRemark ticketNo = ExamRemark.createTicktNo();
                ticketNo.value = remarkNumber;
                examRemarks.add(ticketNo);
            }
            if (Str.isNotEmpty(remarkOther)) {
                final ExamRemark other = ExamRemark.createDefault();
                other.value = remarkOther;
                examRemarks.add(other);
            }
            return examRemarks;
        }

        @OnClick(R.id.exam_date_view)
        public void pickDate(View v) {
            // The picker opens on the exam's stored date, read back through Dates.parseDate.
            Date date = Dates.parseDate(mExam.getDate());

            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months count from 0, hence the +1: monthOfYear 0 and dayOfMonth 7
                    // give the middle and last parts "01" and "07", and the year is padded to four
                    // digits.
                    String d = String.format("%04d-%02d-%02d", year, (monthOfYear + 1), dayOfMonth);
                    mExamDateView.setText(d);
                    // The date goes into mExam at once, not on save, and attemptSaveExam reads it
                    // from there.
                    mExam.setDate(d);
                }
            }, year, month, day);

            datePickerDialog.show();
        }

        @OnClick(R.id.exam_start_time_view)
        public void pickStartTime(View v) {
            // 8:00 is shown when classTimeOf returns null; otherwise the picker opens on the
            // stored start time.
            int defaultHour = 8;
            int defaultMinute = 0;

            ClassTime time = Dates.classTimeOf(mExam.getStartTime());
            if (null != time) {
                defaultHour = time.hour;
                defaultMinute = time.minute;
            }
            TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    // "%2d" pads the hour with a space, not a zero: 8:05 is stored as " 8:05",
                    // while 14:30 stays "14:30". The true flag below gives a 24-hour picker.
                    String s = String.format("%2d:%02d", hourOfDay, minute);
                    mExam.setStartTime(s);
                    mExamStartTimeView.setText(s);
                }
            }, defaultHour, defaultMinute, true);
            timePickerDialog.show();

        }

        @OnClick(R.id.exam_end_time_view)
        public void pickEndTime() {
            // The end picker falls back to 10:30 rather than 8:00; its result is stored in mExam
            // and shown in the same format as the start time.
            int defaultHour = 10;
            int defaultMinute = 30;

            ClassTime time = Dates.classTimeOf(mExam.getEndTime());
            if (null != time) {
                defaultHour = time.hour;
                defaultMinute = time.minute;
            }
            TimePickerDialog timePickerDialog = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                    String s = String.format("%2d:%02d", hourOfDay, minute);
                    mExam.setEndTime(s);
                    mExamEndTimeView.setText(s);
                }
            }, defaultHour, defaultMinute, true);
            timePickerDialog.show();
        }
    }
}
