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

    public WeekFlagButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setValue(0);
    }

    public void setValue(int value) {
        mValue = value;
        setText(LABELS[mValue]);
    }

    @Override
    public boolean performClick() {
        setValue((mValue + 1) % LABELS.length);
        return super.performClick();
    }
}
