/*
 * Inflates the week_table_week_body layout directly into this frame and hides its month day row,
 * leaving the rest visible. Both views are looked up right after inflation, so both ids must exist
 * in that layout or the casts and the setVisibility call fail.
 */
package com.zenlebex.timetable.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pridato.yuns.R;

/**
 * Week table container; the month day row is hidden.
 */
public class WeekTable extends FrameLayout {
    private final LinearLayout mMonthDayRow;
    private final LinearLayout mWeekdayRowView;

    public WeekTable(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekTable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater inflater = LayoutInflater.from(context);

        inflater.inflate(R.layout.week_table_week_body, this);

        mMonthDayRow = (LinearLayout) findViewById(R.id.month_day_row);
        // GONE also removes the row from layout, so it takes up no space.
        mMonthDayRow.setVisibility(GONE);

        mWeekdayRowView = (LinearLayout) findViewById(R.id.weekday_row);
    }
}
