/*
 * Lets the user add suggested exams to the timetable or type a name for a new one. On creation the
 * list is filled at once from the locally stored suggestions. A network request then replaces the
 * stored suggestions and rebuilds the list when it answers. Each suggestion is marked added when a
 * stored exam has the same name, and its row button removes it, inserts it directly or opens the
 * exam editor. Text in the search box filters the rows by substring and also fills the tip on the
 * row that creates a custom exam.
 */
package com.zenlebex.timetable.ui.exam;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.Response;
import com.pridato.yuns.R;
import com.pridato.yuns.http.request.TopExamListReq;
import com.pridato.yuns.http.response.TopExamListResult;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.model.Exam;
import com.zenlebex.timetable.model.TopExam;
import com.zenlebex.timetable.provider.TimetableDatabaseHelper;
import com.zenlebex.timetable.provider.TopExamDatabaseHelper;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.util.Str;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;
import java.util.UUID;

import zenlebex.ui.Toasts;

public class ExamAddListActivity extends BaseActivity implements View.OnClickListener {

    ListView mListView;
    TextView mTextViewTips;
    EditText mEditText;

    /**
     * Loads the stored suggestions, flags each one whose name equals a stored exam's name, then
     * sorts them by TopExam's natural order. String.equals makes the match exact and
     * case-sensitive, so "Math" and "math" count as different exams.
     */
    private List<TopExam> getTopExams() {
        List<TopExam> topExams = TopExamDatabaseHelper.getInstance(mContext).getTopExams();
        List<Exam> added = TimetableDatabaseHelper.getHelper(mContext).findExams();
        ListIterator<TopExam> iterator = topExams.listIterator();
        while (iterator.hasNext()) {
            TopExam topExam = iterator.next();
            ListIterator<Exam> iterator1 = added.listIterator();
            while (iterator1.hasNext()) {
                Exam exam = iterator1.next();
                // an exam counts as added when one with the same name is already stored
                if (topExam.getName().equals(exam.getName())) {
                    topExam.added = true;
                    // One match is enough, so the scan of the remaining stored exams stops here.
                    break;
                }
            }
        }
        Collections.sort(topExams);
        return topExams;
    }

    /**
     * Opens the configured editor with the exam and the remark-edit flag, then finishes this
     * screen so that going back from the editor skips it.
     */
    final void goToEditExam(Exam exam) {
        Intent intent = new Intent(ExamAddListActivity.this, TimeTableApp.appConfig().examEditorActivity());
        intent.putExtra("com.zenlebex.youjia.exam", exam);
        intent.putExtra("is_for_edit_exam_remark", true);
        startActivity(intent);
        finish();
    }

    private void setListAdapter(TopExamAdapter adapter) {
        mListView.setAdapter(adapter);
    }

    /**
     * Asks the server for the suggested exams, stores them in place of the old ones and shows
     * them. When the request fails, the stored list stays.
     */
    private void tryGetNewTopExams() {
        TimeTableApp.queue().add(new TopExamListReq(new Response.Listener<TopExamListResult>() {
            @Override
            public void onResponse(TopExamListResult result) {
                List<Exam> exams = new ArrayList<Exam>();
                // When data is null the list stays empty, and replaceTopExams is still called with
                // that empty list.
                if (result.data != null) {
                    for (JSONObject item : result.data) {
                        exams.add(new Exam(item));
                    }
                }
                TopExamDatabaseHelper.getInstance(mContext).replaceTopExams(exams);
                // Rebuilding through updateListView rereads the stored suggestions, so the added
                // flags are worked out again against the current stored exams.
                updateListView();
            }
        }, null));
    }

    /**
     * Each call sets a new adapter holding the full list, so any filter applied to the old adapter
     * is lost while the search text stays in the box.
     */
    private void updateListView() {
        setListAdapter(new TopExamAdapter(mContext, getTopExams()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_add_list);
        initViews();
        updateListView();
        // The stored list is already on screen, and this refresh may swap the adapter later when
        // the response arrives.
        tryGetNewTopExams();
    }

    /**
     * Caches a row's views in its tag so that recycled rows skip findViewById.
     */
    static class TopExamViewHolder {
        TextView name;
        TextView time;
        Button addButton;
    }

    protected void initViews() {
        mListView = (ListView) findViewById(R.id.exam_add_list_top_listview);
        View footer = getLayoutInflater().inflate(R.layout.exam_add_list_footer, null);
        // Because a footer is added, the ListView wraps every adapter it is given in a
        // HeaderViewListAdapter, and afterTextChanged depends on that cast to reach the
        // TopExamAdapter.
        mListView.addFooterView(footer);
        mTextViewTips = (TextView) findViewById(R.id.exam_add_list_add_hint);
        mEditText = (EditText) findViewById(R.id.exam_add_list_search_edit);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    HeaderViewListAdapter headerViewListAdapter = (HeaderViewListAdapter) mListView.getAdapter();
                    ((TopExamAdapter) headerViewListAdapter.getWrappedAdapter()).getFilter().filter(s);
                } catch (Exception e) {//maybe NullPointer
                    e.printStackTrace();
                }
                String tips = getResources().getString(R.string.exam_add_list_add_tips);
                String keyword = s.toString();
                // Example: typing Math makes the keyword ' "Math"', with a leading space and
                // quotes, before String.format puts it into the tip; empty text leaves the keyword
                // empty.
                if (Str.isNotEmpty(s.toString())) {
                    keyword = " \"" + keyword + "\"";
                }
                tips = String.format(tips, keyword);
                mTextViewTips.setText(tips);
            }
        });

        RelativeLayout addWrapper = (RelativeLayout) findViewById(R.id.exam_add_list_add_wrapper);
        addWrapper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Exam exam = new Exam();
                // A random UUID gives the custom exam its id, and the name is taken exactly as
                // typed, even when it is empty.
                exam.setId(UUID.randomUUID().toString());
                exam.setName(mEditText.getText().toString());
                goToEditExam(exam);
            }
        });

        String tips = getResources().getString(R.string.exam_add_list_add_tips);
        // The first tip is formatted with an empty keyword, which matches what afterTextChanged
        // shows for a cleared box.
        tips = String.format(tips, "");
        mTextViewTips.setText(tips);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Holds two lists. mData is what the rows show and is changed in place by filtering. mSrcData
     * is a separate copy of the full list, and every filter pass starts from it, so earlier
     * filters never narrow later ones.
     */
    class TopExamAdapter extends BaseAdapter implements Filterable{

        private final LayoutInflater mInflater;

        private List<TopExam> mData;
        private MyFilter filter;
        List<TopExam> mSrcData;

        public TopExamAdapter(Context context, List<TopExam> data) {
            mData = data;
            mSrcData = new ArrayList<TopExam>();
            mSrcData.addAll(mData);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Filter getFilter()
        {
            if(filter == null){
                filter = new MyFilter();
            }
            return filter;
        }

        private class MyFilter extends Filter{

            @Override
            protected FilterResults performFiltering(CharSequence prefix) {
                List<TopExam> nList = new ArrayList<TopExam>();
                FilterResults filterResults = new FilterResults();
                if(mSrcData == null){
                    mSrcData = new ArrayList<TopExam>();
                    mSrcData.addAll(mData);
                }
                // Keeps every item whose name contains the text anywhere, using case-sensitive
                // String.contains, so "ath" matches "Math" and empty text keeps all items. This
                // runs on the Filter's worker thread and only reads mSrcData.
                for(TopExam item : mSrcData)
                    if(item.getName().contains(prefix))
                        nList.add(item);
                filterResults.values = nList;
                filterResults.count = nList.size();
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults filterResults) {
                // publishResults runs on the UI thread, so mData changes only there and stays in
                // step with getCount and getView.
                mData.clear();
                mData.addAll((List<TopExam>) filterResults.values);
                TopExamAdapter.this.notifyDataSetChanged();
            }
        }

        @Override
        public TopExam getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is just the position, so the same exam gets a different id after filtering.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            TopExamViewHolder holder;
            // A recycled row already carries its holder in the tag, so views are inflated and
            // looked up only for new rows.
            if (view == null) {
                view = mInflater.inflate(R.layout.exam_add_list_item, null);
                holder = new TopExamViewHolder();
                holder.name = (TextView) view.findViewById(R.id.name);
                holder.time = (TextView) view.findViewById(R.id.exam_time);
                holder.addButton = (Button) view.findViewById(R.id.btn_add);
                view.setTag(holder);
            } else {
                holder = (TopExamViewHolder) view.getTag();
            }
            final TopExam topExam = mData.get(position);
            holder.name.setText(topExam.getName());
            holder.time.setText(topExam.timeLabel());
            // Both selection and background are set on every bind, because a recycled button may
            // still show the state of the exam it held before.
            if (topExam.added) {
                holder.addButton.setSelected(true);
                holder.addButton.setBackgroundResource(R.drawable.up_ic_exam_added);
            } else {
                holder.addButton.setSelected(false);
                holder.addButton.setBackgroundResource(R.drawable.up_ic_exam_add);
            }
            // The click handler reads the exam back from the button tag rather than from this
            // call's final variable, because the row and its button get reused for other
            // positions.
            holder.addButton.setTag(topExam);
            holder.addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean success = false;
                    boolean addSuccess;
                    TopExam topExam = (TopExam) v.getTag();
                    Exam exam = new Exam(topExam);
                    // An added exam is removed by name, and the result is shown in a toast.
                    // Otherwise an exam with a remark or a CET exam goes to the editor. Any other
                    // exam is inserted directly, and the button changes only if the insert
                    // succeeds.
                    if (topExam.added) {
                        success = TimetableDatabaseHelper.getHelper(mContext).removeExamByExamName(exam.getName());
                        Toasts.showShort(mContext, success ? R.string.exam_add_list_delete_success : R.string.exam_add_list_delete_false);
                        // The flag is set on the entry in mSrcData, so it survives later
                        // filtering. The tag normally holds the very object stored there, because
                        // addAll copied references.
                        mSrcData.get(mSrcData.indexOf(topExam)).added = false;
                        holder.addButton.setSelected(false);
                        holder.addButton.setBackgroundResource(R.drawable.up_ic_exam_add);
                    } else {
                        //意味着只是从考试管家添加考试信息到YouJia的课表里
                        if(topExam.hasExamRemark() || topExam.isCET()){
                            goToEditExam(exam);
                        }else {
                            addSuccess = TimetableDatabaseHelper.getHelper(mContext).insertExam(exam);
                            Toasts.showShort(mContext, addSuccess ? R.string.add_success : R.string.add_failed);
                            if (addSuccess) {
                                holder.addButton.setSelected(true);
                                holder.addButton.setBackgroundResource(R.drawable.up_ic_exam_added);
                                mSrcData.get(mSrcData.indexOf(topExam)).added = true;
                            }
                        }

                    }
                    // Redraws the rows so that getView rebinds each button from the updated added
                    // flags.
                    TopExamAdapter.this.notifyDataSetChanged();
                }
            });
            return view;
        }
    }
}
