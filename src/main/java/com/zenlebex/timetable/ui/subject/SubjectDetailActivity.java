/*
 * Shows one subject, passed in as a Parcelable extra, with its teacher as the action-bar subtitle
 * and its lessons in a fragment. The add item passes the same subject on to the add screen. The
 * teacher item opens an editor whose result is written to every stored subject of that name, then
 * to the in-memory copy so the subtitle changes at once.
 */
package com.zenlebex.timetable.ui.subject;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.pridato.yuns.R;
import com.zenlebex.timetable.model.Subject;
import com.zenlebex.timetable.provider.Subjects;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.util.Str;

/**
 * A subject's lessons (LessonListFragment). From here the user adds another lesson time of the
 * subject or changes its teacher.
 */
public class SubjectDetailActivity extends BaseActivity {
    public static final String EXTRA_SUBJECT = "com.zenlebex.youjia.subject";

    private Subject mSubject;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because the subject's name is read right after.
        mSubject = getIntent().getParcelableExtra(EXTRA_SUBJECT);
        setContentView(R.layout.subject_detail_activity);
        enableHomeAsUp();
        getSupportActionBar().setTitle(mSubject.name);
        showTeacher();

        // Only on first creation; after a recreation the fragment manager restores the lesson
        // list, and adding it again would show it twice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.lesson_list_container, LessonListFragment.newInstance(mSubject))
                    .commit();
        }
    }

    private void showTeacher() {
        // An empty teacher name clears the subtitle; otherwise the subtitle is the label, a
        // full-width colon, then the name.
        getSupportActionBar().setSubtitle(Str.isEmpty(mSubject.teacherName) ? null
                : getString(R.string.label_teacher) + "：" + mSubject.teacherName);
    }

    /**
     * The teacher belongs to the subject, so every lesson row of that name gets the new one.
     */
    final void changeTeacher(String teacher) {
        // Matching is by name only, so every stored subject with this name gets the teacher, each
        // through its own update.
        for (Subject subject : Subjects.getSubjectsByName(mContext, mSubject.name)) {
            subject.teacherName = teacher;
            Subjects.updateSubject(mContext, subject);
        }
        // The loop changes freshly read objects, so mSubject is set separately; the subtitle and
        // the editor's next starting value read it.
        mSubject.teacherName = teacher;
        showTeacher();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.menu_add, 0, R.string.add_lesson),
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.menu_edit_teacher, 1, R.string.edit_teacher),
                MenuItemCompat.SHOW_AS_ACTION_NEVER);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add: {
                Intent intent = new Intent(mContext, SubjectAddActivity.class);
                intent.putExtra(EXTRA_SUBJECT, (Parcelable) mSubject);
                startActivity(intent);
                return true;
            }
            case R.id.menu_edit_teacher:
                // The editor opens with the current teacher name, and nothing is saved until its
                // callback runs.
                TeacherEditorDialog.show(this, new TeacherEditorDialog.OnTeacherChangeListener() {
                    @Override
                    public void onTeacherChange(String teacher) {
                        changeTeacher(teacher);
                    }
                }, mSubject.teacherName);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
