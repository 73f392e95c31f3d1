/*
 * List fragment that shows every stored lesson that shares one subject's name. newInstance puts
 * the subject into the fragment arguments, onCreate reads it back into _subject, and
 * onCreateLoader uses its name to build a CursorLoader over Subject.CONTENT_URI. The class fills
 * the hooks of GeneralListFragmentLoader with that URI, a loader id, the row-to-Subject conversion
 * and a LessonListAdapter for the results.
 */
package com.zenlebex.timetable.ui.subject;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.pridato.yuns.R;
import com.zenlebex.timetable.model.Subject;
import com.zenlebex.timetable.ui.base.GeneralListFragmentLoader;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class LessonListFragment extends GeneralListFragmentLoader<Subject> {

    /**
     * Each instance of this fragment holds the subject stored by its own onCreate.
     */
    private Subject _subject;

    public static LessonListFragment newInstance(Subject subject) {
        LessonListFragment fragment = new LessonListFragment();
        Bundle args = new Bundle();
        // Arguments survive fragment recreation, so the subject is read back from them in onCreate
        // rather than kept in a field set here.
        args.putParcelable("com.zenlebex.youjia.subject", subject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateLoader reads _subject.name, so the fragment has to be built through newInstance
        // for this key to be present.
        if (getArguments() != null && getArguments().containsKey("com.zenlebex.youjia.subject")) {
            _subject = getArguments().getParcelable("com.zenlebex.youjia.subject");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ListView listView = getListView();
        // Divider drawn with the subject_details_plan_divider drawable at a height of the one_dip
        // dimension in pixels.
        Drawable dividerDrawable = getResources().getDrawable(R.drawable.subject_details_plan_divider);
        listView.setDivider(dividerDrawable);
        listView.setDividerHeight(getResources().getDimensionPixelSize(R.dimen.one_dip));
    }

    @Override
    protected Uri contentUri() {
        return Subject.CONTENT_URI;
    }

    @Override
    protected int loaderId() {
        return 2;
    }

    @Override
    protected ArrayAdapter<Subject> createAdapter(ArrayList<Subject> allItems) {
        return new LessonListAdapter(mContext, allItems);
    }

    @Override
    protected Collection<Subject> cursorToList(Cursor cursor) {
        // The loader owns the cursor and reloads the list when the rows change, so the cursor is
        // read without closing it (Subjects.cursorToSubjects would close it).
        List<Subject> subjects = new ArrayList<>();
        // Rewinds before reading, because the loader can deliver a cursor that an earlier pass
        // left at its end; a second delivery would then give an empty list.
        cursor.moveToPosition(-1);
        while (cursor.moveToNext()) {
            subjects.add(new Subject(cursor));
        }
        return subjects;
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects rows whose name equals this subject's name, passed as a selection argument
        // rather than written into the SQL. Rows are ordered by start week, then weekday, then
        // first section.
        return new CursorLoader(
                getActivity(),
                Subject.CONTENT_URI,
                Subject.SUBJECT_QUERY_COLUMNS,
                " name = ? ",
                new String[] {_subject.name},
                " weekFrom,weekday,sectionFrom ASC "
        );
    }

}
