/*
 * Shows the user's exams, read from TimetableDatabaseHelper and sorted by Exam's natural order,
 * each row with a countdown of days left, the name, the time and the place. The list is rebuilt
 * with a fresh adapter on every resume. A tap passes the row's position to ExamDetailActivity. The
 * add button and the add menu item both open ExamAddListActivity, and the import item asks mLogin
 * to refresh Targets.EXAM.
 */
package com.zenlebex.timetable.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.MenuItemCompat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.zenlebex.timetable.model.Exam;
import com.zenlebex.timetable.model.Targets;
import com.zenlebex.timetable.provider.TimetableDatabaseHelper;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.Str;
import com.zenlebex.timetable.widget.ExamDaysCountDownView;

import java.util.Collections;
import java.util.List;

/**
 * The user's exams with the days left until each. A tap opens the detail pager on that exam;
 * exams are added from the suggested ones (ExamAddListActivity) or imported from the academic
 * system.
 */
public class ExamListFragment extends BaseFragment {

    /**
     * Set in onCreateView and used in onResume, which always runs after the view exists.
     */
    ListView mListView;

    /**
     * Sorted the same way as in ExamDetailActivity, so a list position is also the pager position.
     */
    private List<Exam> loadExams() {
        List<Exam> exams = TimetableDatabaseHelper.getHelper(mContext).findExams();
        // Sorts in place using Exam's compareTo.
        Collections.sort(exams);
        return exams;
    }

    final void enterAddExam() {
        startActivity(new Intent(mContext, ExamAddListActivity.class));
    }

    final void enterExamDetail(int position) {
        Intent intent = new Intent(mContext, ExamDetailActivity.class);
        // This is the index in the sorted list, not an exam id.
        intent.putExtra("position", position);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.exam_list_fragment, container, false);
        mListView = (ListView) rootView.findViewById(R.id.exam_list);
        // The empty view is shown instead of the list when loadExams returns no exams.
        mListView.setEmptyView(rootView.findViewById(R.id.exam_empty));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                enterExamDetail(position);
            }
        });
        rootView.findViewById(R.id.exam_add_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                enterAddExam();
            }
        });
        return rootView;
    }

    /**
     * Reloads on every resume, so exams added, edited or deleted meanwhile show up.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A new adapter is built each time instead of notifying the old one, so its data is always
        // the list just loaded.
        mListView.setAdapter(new ExamListAdapter(mContext, loadExams()));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Add goes in the action bar if there is room; import stays in the overflow menu.
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.menu_add, 0, R.string.add_exam),
                MenuItemCompat.SHOW_AS_ACTION_IF_ROOM);
        MenuItemCompat.setShowAsAction(menu.add(Menu.NONE, R.id.menu_import, 1, R.string.import_exam),
                MenuItemCompat.SHOW_AS_ACTION_NEVER);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_add:
                enterAddExam();
                return true;
            case R.id.menu_import:
                // Only the exams target is refreshed from the academic system.
                mLogin.refresh(getActivity(), Targets.EXAM);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Caches a row's child views in its tag, so findViewById runs only when a row is inflated.
     */
    static class ExamViewHolder {
        ExamDaysCountDownView days;
        TextView name;
        TextView time;
        TextView location;
    }

    static class ExamListAdapter extends ArrayAdapter<Exam> {
        private final LayoutInflater mInflater;

        ExamListAdapter(Context context, List<Exam> exams) {
            super(context, R.layout.exam_list_item, exams);
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ExamViewHolder holder;
            // Recycled rows reuse their holder; only new rows are inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.exam_list_item, parent, false);
                holder = new ExamViewHolder();
                holder.days = (ExamDaysCountDownView) convertView.findViewById(R.id.exam_item_days);
                holder.name = (TextView) convertView.findViewById(R.id.exam_item_name);
                holder.time = (TextView) convertView.findViewById(R.id.exam_item_time);
                holder.location = (TextView) convertView.findViewById(R.id.exam_item_location);
                convertView.setTag(holder);
            } else {
                holder = (ExamViewHolder) convertView.getTag();
            }
            Exam exam = getItem(position);
            holder.days.setRemainDays(exam.daysSinceNow());
            holder.name.setText(exam.getName());
            holder.time.setText(exam.timeLabel());
            // An empty or missing location is passed through Str.emptyToUnkown before it is shown.
            holder.location.setText(Str.emptyToUnkown(exam.getLocation()));
            return convertView;
        }
    }
}
