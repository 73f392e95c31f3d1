/*
 * Screen that saves a timetable entry, either a brand-new subject or another lesson of an existing
 * one. The mode depends only on whether the intent carries a Subject under the subject key. With
 * one, name and teacher are copied and locked, and saving clones that subject; without one, the
 * names of stored subjects are offered for autocompletion. The class day and section range start
 * from intent extras with fallbacks and change through ClassDayPickerDialog and
 * SectionRangePickerDialog. Tapping Done copies them into the Subject written by
 * Subjects.addSubject.
 */
package com.zenlebex.timetable.ui.subject;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;

import com.pridato.yuns.R;
import com.zenlebex.timetable.model.Dates;
import com.zenlebex.timetable.model.SectionRange;
import com.zenlebex.timetable.model.Subject;
import com.zenlebex.timetable.provider.Subjects;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.util.ArrayUtils;
import com.zenlebex.timetable.util.DialogMaster;
import com.zenlebex.timetable.widget.AutoCompleteStringAdapter;
import com.zenlebex.timetable.widget.ClassDay;
import com.zenlebex.timetable.widget.ClassDayButton;
import com.zenlebex.timetable.widget.ClassDayPicker;
import com.zenlebex.timetable.widget.SectionsPicker;
import com.zenlebex.timetable.widget.WeekFlagButton;

import java.util.HashMap;
import java.util.Map;

public class SubjectAddActivity extends BaseActivity {

    /**
     * Current week range, weekday and week flag. It is replaced by a new object each time the
     * class day dialog reports OK.
     */
    ClassDay mClassDay;
    /**
     * Current section range, replaced by whatever object the section dialog reports on OK.
     */
    SectionRange mSectionRange;

    private Subject mInitSubject;

    private AutoCompleteTextView mInputName;
    private WeekFlagButton mWeekFlagButton;
    Button mSectionRangeButton;
    ClassDayButton mClassDayButton;
    EditText mInputLocation;
    EditText mTeacherName;

    /**
     * Stored subjects keyed by name, filled only in new-subject mode. Picking a suggestion looks
     * the subject up here.
     */
    Map<String, Subject> subjectsMap = new HashMap<>();
    private Button mDoneButton;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subject_add);

        mClassDay = new ClassDay();
        mSectionRange = new SectionRange();

        Intent intent = getIntent();
        mInitSubject = intent.getParcelableExtra("com.zenlebex.youjia.subject");

        // A missing or non-positive start week falls back to mLogin.weekOfTerm(). The end week
        // defaults to the start, so with no extras the entry covers a single week.
        int weekFrom = intent.getIntExtra("week_from", -1);
        if (weekFrom < 1) weekFrom = mLogin.weekOfTerm();
        mClassDay.weekFrom = weekFrom;
        mClassDay.weekTo = intent.getIntExtra("week_to", weekFrom);

        mClassDay.weekday = intent.getIntExtra("weekday", Dates.todayOfWeek());

        // Without extras the range is sections 3 to 4; with only section_from 5 it is 5 to 6.
        mSectionRange.from = intent.getIntExtra("section_from", 3);
        mSectionRange.to = intent.getIntExtra("section_to", mSectionRange.from + 1);

        mInputName = (AutoCompleteTextView) findViewById(R.id.input_name);
        mInputLocation = (EditText) findViewById(R.id.input_location);
        mTeacherName = (EditText) findViewById(R.id.teacher_name);

        if (mInitSubject != null) {
            mInputName.setText(mInitSubject.name);
            // Name and teacher come from the given subject and are locked, because addLesson
            // copies them from that subject rather than reading these fields.
            mInputName.setEnabled(false);
            mTeacherName.setText(mInitSubject.teacherName);
            mTeacherName.setEnabled(false);
        } else {
            // subject name autocomplete input
            subjectsMap = Subjects.subjectsMap(mContext);
            mInputName.setThreshold(1);
            mInputName.setAdapter(new AutoCompleteStringAdapter(this, ArrayUtils.list(subjectsMap.keySet())));
            mInputName.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Only a name found in the map fills and locks the name and teacher fields.
                    // The save still takes the new-subject path, because mInitSubject stays null.
                    Subject s = subjectsMap.get(parent.getItemAtPosition(position));
                    if (s != null) {
                        mInputName.setText(s.name);
                        mInputName.setEnabled(false);
                        mTeacherName.setText(s.teacherName);
                        mTeacherName.setEnabled(false);
                    }
                }
            });
        }

        mClassDayButton = (ClassDayButton) findViewById(R.id.class_day_button);
        mClassDayButton.setValue(mClassDay);
        mClassDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassDayPickerDialog();
            }
        });

        mSectionRangeButton = (Button) findViewById(R.id.section_range_button);
        mSectionRangeButton.setText(mSectionRange.label());
        mSectionRangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSectionRangePickerDialog();
            }
        });

        mWeekFlagButton = (WeekFlagButton) findViewById(R.id.week_flag_button);
        // Starts at 0 for every new entry. The week flag saved as oddEvenFlag is the ClassDay's,
        // picked in ClassDayPickerDialog and shown on the class day button.
        mWeekFlagButton.setValue(0);

        mDoneButton = (Button) findViewById(R.id.btn_done);
        mDoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attemptSave();
            }
        });
    }

    final void attemptSave() {

        // The progress dialog is dismissed on both exits: when a failed new-subject save keeps the
        // screen open, and before finish after a successful save.
        DialogMaster.showProgressDialog(this, getString(R.string.saving));

        // isAddSubject and isAddLesson are exact opposites, so exactly one branch runs, and only
        // the new-subject path can fail.
        if (isAddSubject()) {
            if (!addSubject()) {
                DialogMaster.dismissDialog();
                return;
            }
        } else if (isAddLesson()) {
            addLesson();
        }

        DialogMaster.dismissDialog();
        finish();
    }

    final void showClassDayPickerDialog() {
        // mClassDay is never null here, so the dialog always opens on the current value. Its
        // listener swaps in the dialog's new ClassDay and refreshes the button.
        new ClassDayPickerDialog(this, new ClassDayPicker.OnClassDayChangeListener() {
            @Override
            public void onClassDayChange(ClassDay day) {
                mClassDay = day;
                mClassDayButton.setValue(mClassDay);
            }
        }, mClassDay).show();
    }

    final void showSectionRangePickerDialog() {
        new SectionRangePickerDialog(this, new SectionsPicker.OnSectionRangeChangeListener() {
            @Override
            public void onSectionRangeChange(SectionRange sectionRange) {
                mSectionRange = sectionRange;
                mSectionRangeButton.setText(mSectionRange.label());
            }
        }, mSectionRange).show();
    }

    public boolean isAddLesson() {
        return mInitSubject != null;
    }

    public boolean isAddSubject() {
        return mInitSubject == null;
    }

    private boolean addSubject() {
        mInputName.setError(null);
        String name = mInputName.getText().toString().trim();
        String location = mInputLocation.getText().toString().trim();

        // An empty or whitespace-only name puts an error on the field and returns false, so
        // attemptSave keeps the screen open.
        if (TextUtils.isEmpty(name)) {
            mInputName.setError(getString(R.string.cname_cant_null));
            mInputName.requestFocus();
            return false;
        } else {
            String teacherName = mTeacherName.getText().toString().trim();
            Subject s = new Subject();
            s.name = name;
            s.teacherName = teacherName;
            s.oddEvenFlag = mClassDay.weekFlag;
            s.weekday = mClassDay.weekday;
            s.weekFrom = mClassDay.weekFrom;
            s.weekTo = mClassDay.weekTo;
            s.sectionFrom = mSectionRange.from;
            s.sectionTo = mSectionRange.to;
            s.location = location;
            Subjects.addSubject(mContext, s);
        }
        return true;
    }

    private void addLesson() {
        // Starts from a clone of the initial subject, so fields not set below, such as name and
        // teacher, carry over from it. The location is taken as typed, without the empty check
        // used for new subjects.
        Subject s = mInitSubject.clone();
        s.oddEvenFlag = mClassDay.weekFlag;
        s.weekday = mClassDay.weekday;
        s.weekFrom = mClassDay.weekFrom;
        s.weekTo = mClassDay.weekTo;
        s.sectionFrom = mSectionRange.from;
        s.sectionTo = mSectionRange.to;
        s.location = mInputLocation.getText().toString().trim();
        Subjects.addSubject(mContext, s);
    }
}
