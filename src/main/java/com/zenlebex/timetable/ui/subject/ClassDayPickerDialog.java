/*
 * Dialog that lets the user pick a week range, a week flag and a weekday, and hands the result as
 * a ClassDay to a ClassDayPicker.OnClassDayChangeListener when OK is tapped. The constructor seeds
 * the selection fields from an optional initial ClassDay, and onCreate wires two grid adapters and
 * three flag views that read and write those same fields. Taps on the week grid update
 * mSelectedFirst, mSelectedEnd and the mSelectedWeeks highlight array, then refresh the grid,
 * while taps on the weekday grid store the position. On OK, getFinalClassDay turns the zero-based
 * positions back into one-based weeks; Cancel dismisses without calling the listener.
 */
package com.zenlebex.timetable.ui.subject;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.zenlebex.timetable.widget.ClassDay;
import com.zenlebex.timetable.widget.ClassDayPicker;

import zenlebex.G;

public class ClassDayPickerDialog extends Dialog {

    Context mContext;
    ClassDayPicker.OnClassDayChangeListener mListener;

    /**
     * One highlight flag per week cell. Its length matches the 23 cells the week adapter reports,
     * and getView indexes it by grid position.
     */
    boolean[] mSelectedWeeks = new boolean[23];
    // zero-based grid positions of the selected week range
    int mSelectedFirst = -1;
    int mSelectedEnd = -1;

    /**
     * Set to 0 by the week_both view, 1 by week_odd and 2 by week_even; onCreate shows any other
     * value as week_both.
     */
    int mSelectedWeekFlag = 0;
    /**
     * Zero-based position in the weekday grid, and only the cell at that position is highlighted.
     * Without an initial day it stays 0, which is the first cell, labelled 1.
     */
    int mSelectedWeekday;

    private ClassDay mInitDay;

    /**
     * With a null initial day every field keeps its default: no week highlighted, the first
     * weekday cell and the week_both view chosen. Otherwise weeks are turned from one-based into
     * grid positions. For example, weekFrom 3 and weekTo 5 give first 2 and end 4, and highlight
     * cells 2 to 4, which are labelled 3 to 5.
     */
    public ClassDayPickerDialog(Context context, ClassDayPicker.OnClassDayChangeListener listener,
                                @Nullable ClassDay initLessonClassDay) {
        super(context, android.R.style.Theme_Holo_Dialog);
        // Has to be requested before setContentView, which onCreate calls later.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        mListener = listener;
        mInitDay = initLessonClassDay;
        if (mInitDay == null) {
            return;
        }
        mSelectedFirst = mInitDay.weekFrom - 1;
        mSelectedEnd = mInitDay.weekTo - 1;
        mSelectedWeekday = mInitDay.weekday;
        mSelectedWeekFlag = mInitDay.weekFlag;

        for (int i = 0; i < mSelectedWeeks.length; ++i) {
            if (i + 1 >= mInitDay.weekFrom && i + 1 <= mInitDay.weekTo) {
                mSelectedWeeks[i] = true;
            } else {
                mSelectedWeeks[i] = false;
            }
        }
    }

    /**
     * Converts the picked grid positions back to one-based weeks. With only a start picked (end
     * -1) the range is that single week, so first 4 gives weekFrom and weekTo 5. If no cell was
     * ever picked and no initial day was given, first is -1 and both weeks come out as 0.
     */
    final ClassDay getFinalClassDay() {
        ClassDay day = new ClassDay();
        if (mSelectedEnd == -1) {
            day.weekFrom = mSelectedFirst + 1;
            day.weekTo = mSelectedFirst + 1;
        } else {
            day.weekFrom = mSelectedFirst + 1;
            day.weekTo = mSelectedEnd + 1;
        }
        day.weekday = mSelectedWeekday;
        day.weekFlag = mSelectedWeekFlag;
        return day;
    }


    /**
     * Week grid adapter with 23 cells labelled 1 to 23, coloured from mSelectedWeeks. getItem
     * returns null because the click listener works only from positions.
     */
    BaseAdapter mSelectWeeksGridViewAdpter = new BaseAdapter() {

        @Override
        public int getCount() {
            return 23;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            if (convertView == null) {
                tv = new TextView(mContext);
                tv.setHeight(G.dp2px(42));
                tv.setGravity(Gravity.CENTER);
                tv.setText(String.valueOf(position + 1));
                tv.setTextColor(Color.BLACK);
            } else {
                tv = (TextView) convertView;
            }

            // The background is set on every call, for new and recycled cells alike, so highlight
            // changes appear after notifyDataSetChanged.
            if (mSelectedWeeks[position]) {
                tv.setBackgroundResource(R.color.holo_green_light);
            } else {
                tv.setBackgroundResource(R.color.white);
            }
            return tv;
        }
    };

    /**
     * Weekday grid adapter with seven cells labelled 1 to 7, where only the cell at
     * mSelectedWeekday is highlighted.
     */
    BaseAdapter mSelectWeekdayGridViewAdpter = new BaseAdapter() {

        @Override
        public int getCount() {
            return 7;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView tv;
            if (convertView == null) {
                tv = new TextView(mContext);
                tv.setHeight(G.dp2px(42));
                tv.setGravity(Gravity.CENTER);
                tv.setText(String.valueOf(position + 1));
                tv.setTextColor(Color.BLACK);
            } else {
                tv = (TextView) convertView;
            }

            if (position == mSelectedWeekday) {
                tv.setBackgroundResource(R.color.holo_green_light);
            } else {
                tv.setBackgroundResource(R.color.white);
            }
            return tv;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to hold both grids, the three flag views and both buttons looked up
        // below, because findViewById finds nothing before this call.
        this.setContentView(R.layout.lesson_class_day_picker_wrapper);
        GridView weeksGrid = (GridView) findViewById(R.id.select_weeks_grid);
        weeksGrid.setAdapter(mSelectWeeksGridViewAdpter);
        weeksGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The first tap sets the start and the second sets the end. A tap after a complete
                // range starts a new one. An end before the start is cleared, keeping the start
                // that the grid still shows, and returns before the grid is refreshed.
                if (mSelectedFirst == -1) {
                    mSelectedFirst = position;
                    mSelectedEnd = -1;
                } else if (mSelectedEnd == -1) {
                    mSelectedEnd = position;
                    if (mSelectedEnd < mSelectedFirst) {
                        G.ToastLong("开始周必须小于结束周");
                        mSelectedEnd = -1;
                        return;
                    }
                } else {
                    mSelectedFirst = position;
                    mSelectedEnd = -1;
                }

                // Rebuilds the highlight array from the range. With end -1 only the start cell is
                // set, so first 5 marks only cell 5; with first 2 and end 4, cells 2, 3 and 4 are
                // set.
                for (int i = 0; i < mSelectedWeeks.length; ++i) {
                    if (i == mSelectedFirst || (i >= mSelectedFirst && i <= mSelectedEnd)) {
                        mSelectedWeeks[i] = true;
                    } else {
                        mSelectedWeeks[i] = false;
                    }
                }

                if (mSelectedEnd != -1) {
                    for (int i = mSelectedFirst; i <= mSelectedEnd; ++i) {
                        mSelectedWeeks[i] = true;
                    }
                }
                // Redraws the cells so that getView applies the new backgrounds.
                mSelectWeeksGridViewAdpter.notifyDataSetChanged();
            }
        });

        // The three flag views work as a single-choice group: each click highlights the clicked
        // view, clears the other two and stores its flag value.
        final View wo = findViewById(R.id.week_odd);
        final View we = findViewById(R.id.week_even);
        final View wb = findViewById(R.id.week_both);
        wo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wo.setBackgroundResource(R.color.holo_green_light);
                we.setBackgroundResource(R.color.white);
                wb.setBackgroundResource(R.color.white);
                mSelectedWeekFlag = 1;
            }
        });

        we.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wo.setBackgroundResource(R.color.white);
                we.setBackgroundResource(R.color.holo_green_light);
                wb.setBackgroundResource(R.color.white);
                mSelectedWeekFlag = 2;
            }
        });

        wb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wo.setBackgroundResource(R.color.white);
                we.setBackgroundResource(R.color.white);
                wb.setBackgroundResource(R.color.holo_green_light);
                mSelectedWeekFlag = 0;
            }
        });

        // Shows the flag from the initial day. Any value other than 1 or 2 highlights the both
        // view, the same as 0.
        switch (mSelectedWeekFlag) {
            case 0:
                wb.setBackgroundResource(R.color.holo_green_light);
                break;
            case 1:
                wo.setBackgroundResource(R.color.holo_green_light);
                break;
            case 2:
                we.setBackgroundResource(R.color.holo_green_light);
                break;
            default:
                wb.setBackgroundResource(R.color.holo_green_light);
                break;
        }

        GridView weekdayGrid = (GridView) findViewById(R.id.select_weekday_grid);
        weekdayGrid.setAdapter(mSelectWeekdayGridViewAdpter);
        weekdayGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Any of the seven positions is stored as the weekday, and the refresh moves the
                // highlight there.
                mSelectedWeekday = position;
                mSelectWeekdayGridViewAdpter.notifyDataSetChanged();
            }
        });

        final Button btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the ClassDay at the moment of the tap, so only the last picks count. The
                // listener runs before dismiss.
                mListener.onClassDayChange(getFinalClassDay());
                dismiss();
            }
        });

        final Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel never calls the listener, so the caller keeps its previous value.
                dismiss();
            }
        });
    }
}
