/*
 * Shows one day's timetable as a list of section rows and renders each row with its own
 * ArrayAdapter. A row with no subject shows an empty slot that reveals an add button on the first
 * tap and opens the add-subject screen on the second. A row with subjects stretches to cover all
 * of its sections and shows at most two subjects side by side. transitionToState switches between
 * the list, an empty view and a no-account view, and attaches a fresh adapter only in the list
 * state. The views are bound in onCreateView, so transitionToState has to run after it.
 */
package com.pridato.yuns.ui.subject;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pridato.yuns.R;
import com.zenlebex.timetable.model.Subject;
import com.zenlebex.timetable.ui.subject.BaseSubjectDayFragment;
import com.zenlebex.timetable.util.Numbers;
import com.zenlebex.timetable.util.Str;

import java.util.List;

public class UpSubjectDayFragment extends BaseSubjectDayFragment {
    @InjectView(R.id.list)
    ListView _listView;
    @InjectView(R.id.empty)
    View _emptyView;
    @InjectView(R.id.empty_view_for_noaccount)
    View _emptyNoAccountView;

    /**
     * Wires both buttons of the no-account view. Add goes to enterAddSubject. Refresh passes the
     * click on to the hosting activity only when that activity implements View.OnClickListener;
     * otherwise refresh does nothing. Each time state 2 is entered, this runs again and replaces
     * the listeners.
     */
    private void bindClickForNoAccountEmptyView() {
        if (_emptyNoAccountView != null) {
            _emptyNoAccountView.findViewById(R.id.btn_click_add).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    enterAddSubject();
                }
            });
            _emptyNoAccountView.findViewById(R.id.btn_click_refresh).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity a = getActivity();
                    if (a instanceof View.OnClickListener) {
                        ((View.OnClickListener) a).onClick(v);
                    }
                }
            });
        }
    }

    public static BaseSubjectDayFragment newInstance(Bundle args) {
        BaseSubjectDayFragment fragment = new UpSubjectDayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected ListAdapter createListAdapter(List<SubjectRow> data) {
        return new SubjectDayAdapter(mContext, data);
    }

    /**
     * getView inflates its own layouts, so the layout id given to super is not what the list
     * actually shows.
     */
    class SubjectDayAdapter extends ArrayAdapter<SubjectRow> {
        public final LayoutInflater mInflater;

        public SubjectDayAdapter(Context context, List<SubjectRow> objects) {
            super(context, R.layout.subject_day_list_single_item, objects);
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * Writes the section number and picks the even-row or odd-row colour according to
         * Numbers.isEven(sectionNo).
         */
        private void bindSectionView(TextView textView, int sectionNo) {
            textView.setText(String.valueOf(sectionNo));
            textView.setBackgroundResource(Numbers.isEven(sectionNo) ? R.color.week_table_section_even_row :
                    R.color.week_table_section_odd_row);
        }

        /**
         * Fills a subject view with its name, tinted with the subject's colour, its location
         * (passed through Str.emptyToUnkown), and its class time range, which is looked up from
         * sSectionTimeMap.
         */
        private void bindView(View view, Subject subject) {
            TextView nameText = (TextView) view.findViewById(R.id.name);
            TextView locText = (TextView) view.findViewById(R.id.location);

            nameText.setText(subject.name);
            nameText.setTextColor(newColorStateList(subject.getColor()));
            locText.setText(Str.emptyToUnkown(subject.location));

            TextView timeText = (TextView) view.findViewById(R.id.time);
            timeText.setVisibility(View.GONE);
            String classTime = subject.classTimeRange(sSectionTimeMap);
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(classTime + "");
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final SubjectRow row = getItem(position);
            // A row counts as empty when its subject list is null or has no entries.
            if (row.subjects == null || row.subjects.isEmpty()) {
                // A recycled view is reused only when it contains the add button, which means it
                // came from the empty-item layout; views inflated for subject rows lack that id
                // and are replaced.
                if (convertView == null || convertView.findViewById(R.id.button_add_subject) == null) {
                    convertView = mInflater.inflate(R.layout.subject_day_list_empty_item, parent, false);
                }

                TextView sectionText = (TextView) convertView.findViewById(R.id.section);
                bindSectionView(sectionText, row.sectionFrom);

                // An empty row always takes exactly one section's height, with -1 filling the
                // width.
                convertView.setLayoutParams(new AbsListView.LayoutParams(-1, _sectionHeight));

                final TextView addBtn = (TextView) convertView.findViewById(R.id.button_add_subject);
                // The button is hidden again because a recycled view may still show it from an
                // earlier tap.
                addBtn.setVisibility(View.GONE);

                // Copied into finals so the click listener keeps this row's range even after the
                // view is recycled for another row.
                final int currentSectionFrom = row.sectionFrom;
                final int bestEmptySectionTo = row.bestEmptySectionTo;

                // First tap shows the add button, second tap opens the add-subject screen
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The button's visibility acts as the tap state: the first tap shows it,
                        // and the second opens the add screen with this slot's range and hides it
                        // again.
                        if (addBtn.getVisibility() != View.VISIBLE) {
                            addBtn.setVisibility(View.VISIBLE);
                        } else {
                            enterAddSubject(currentSectionFrom, bestEmptySectionTo);
                            addBtn.setVisibility(View.GONE);
                        }
                    }
                });


            } else {
                // This branch always inflates fresh views and never reuses convertView, because
                // section labels and subject items are appended with addView.
                boolean singleSubject = row.subjects.size() == 1;
                // The height spans every section of the row. For example, sectionFrom 3 and
                // sectionTo 4 give (4 - 3 + 1) = 2 section heights.
                int listItemHeight = (row.sectionTo - row.sectionFrom + 1) * _sectionHeight;
                ListView.LayoutParams params = new ListView.LayoutParams(-1, listItemHeight);
                if (singleSubject) {
                    convertView = mInflater.inflate(R.layout.subject_day_list_single_item, parent, false);
                } else {
                    convertView = mInflater.inflate(R.layout.subject_day_list_multiple_item, parent, false);
                }

                convertView.setLayoutParams(params);

                LinearLayout sectionsParent = (LinearLayout) convertView.findViewById(R.id.sections_container);
                // Adds one label per section, inclusive at both ends. Zero height with weight 1
                // makes the labels share the row height equally.
                for (int i = row.sectionFrom; i <= row.sectionTo; ++i) {
                    TextView sectionText = (TextView) mInflater.inflate(R.layout.subject_day_section, sectionsParent, false);
                    bindSectionView(sectionText, i);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, 0, 1);
                    sectionsParent.addView(sectionText, lp);
                }

                if (singleSubject) {
                    bindView(convertView, row.subjects.get(0));
                    // The tag carries the subject, and the same mOnSubjectClickListener is
                    // attached to every subject view.
                    convertView.setTag(row.subjects.get(0));
                    convertView.setOnClickListener(mOnSubjectClickListener);
                } else {
                    LinearLayout subjectsContainer = (LinearLayout) convertView.findViewById(R.id.subjects_container);
                    int subjectCount = 0;
                    for (Subject subject : row.subjects) {
                        ++subjectCount;
                        // At most two subjects are shown side by side
                        if (subjectCount > 2) {
                            break;
                        }
                        View subjectItem = mInflater.inflate(R.layout.subject_day_list_subject_item_for_multiple, subjectsContainer, false);
                        bindView(subjectItem, subject);
                        // The top margin pushes a subject down to its first section. For example,
                        // a row starting at 2 and a subject starting at 3 give one section height
                        // of margin.
                        int paddingTop = (subject.sectionFrom - row.sectionFrom) * _sectionHeight;
                        // Zero width with weight 1 splits the width evenly between the subjects
                        // shown.
                        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, -1, 1);
                        lp.topMargin = paddingTop;
                        subjectItem.setTag(subject);
                        subjectItem.setOnClickListener(mOnSubjectClickListener);
                        subjectsContainer.addView(subjectItem, lp);
                    }
                }
            }

            return convertView;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.up_subject_day_list, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    // state 0: list content, 1: empty, 2: no account
    @Override
    protected void transitionToState(int state) {

        // States 0, 1 and 2 each show exactly one of the three views; any other value hides all
        // three.
        _listView.setVisibility(state == 0 ? View.VISIBLE : View.GONE);
        _emptyView.setVisibility(state == 1 ? View.VISIBLE : View.GONE);
        _emptyNoAccountView.setVisibility(state == 2 ? View.VISIBLE : View.GONE);

        // The no-account buttons are wired only when that view becomes visible.
        if (state == 2) {
            bindClickForNoAccountEmptyView();
        }

        // A new adapter from the base class's createListAdapter() is built every time the list
        // state is entered; other states detach it.
        if (state == 0) {
            _listView.setAdapter(createListAdapter());
        } else {
            _listView.setAdapter(null);
        }
    }
}
