package com.zenlebex.timetable.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * A button for the weeks a lesson takes place in. Each click moves its value on: 0 全周 (every
 * week), 1 单周 (odd weeks), 2 双周 (even weeks), then back to 0. The value is a Subject's
 * oddEvenFlag.
 */
public class WeekFlagButton extends Button {

    private static final String[] LABELS = {"全周", "单周", "双周"};

    private int mValue;

    public WeekFlagButton(Context context) {
        this(context, null);
    }

    public WeekFlagButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public WeekFlagButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setValue(0);
    }

    /**
     * Values other than 1 and 2 count as 0 (every week).
     */
    public void setValue(int value) {
        mValue = value == 1 || value == 2 ? value : 0;
        setText(LABELS[mValue]);
    }

    public int getValue() {
        return mValue;
    }

    @Override
    public boolean performClick() {
        setValue((mValue + 1) % LABELS.length);
        return super.performClick();
    }
}
