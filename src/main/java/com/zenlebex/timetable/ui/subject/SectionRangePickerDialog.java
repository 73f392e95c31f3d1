/*
 * Dialog around a SectionsPicker that collects a section range and reports it to an outer listener
 * when OK is tapped. The dialog registers itself as the picker's listener, so each change
 * overwrites mSectionRange. OK passes the latest value on and dismisses; Cancel dismisses without
 * reporting.
 */
package com.zenlebex.timetable.ui.subject;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.pridato.yuns.R;
import com.zenlebex.timetable.model.SectionRange;
import com.zenlebex.timetable.widget.SectionsPicker;
import com.zenlebex.timetable.widget.SectionsPicker.OnSectionRangeChangeListener;

public class SectionRangePickerDialog extends Dialog implements
        OnSectionRangeChangeListener {

    private Context mContext;
    private SectionsPicker mSectionRangePicker;

    OnSectionRangeChangeListener
            mSectionRangeChangeListener;
    /**
     * Holds the initial range until the picker reports a change. If the user changes nothing, OK
     * hands back this same initial object, or null when none was given.
     */
    SectionRange mSectionRange;

    public SectionRangePickerDialog(Context context,
                                    OnSectionRangeChangeListener listener, SectionRange initSectionRange) {
        super(context);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mContext = context;
        mSectionRangeChangeListener = listener;
        mSectionRange = initSectionRange;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lesson_sections_picker_wrapper);
        mSectionRangePicker = (SectionsPicker) findViewById(R.id.section_range_picker);
        mSectionRangePicker.setOnSectionRangeChangeListener(this);
        // Seeds the picker only when an initial range exists, and passes the range's weekday field
        // along with its bounds.
        if (mSectionRange != null) {
            mSectionRangePicker.setValue(mSectionRange.from, mSectionRange.to, mSectionRange.weekday);
        }

        final Button btnOk = (Button) findViewById(R.id.btn_ok);
        btnOk.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mSectionRangeChangeListener.onSectionRangeChange(mSectionRange);
                dismiss();
            }
        });

        final Button btnCancel = (Button) findViewById(R.id.btn_cancel);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onSectionRangeChange(SectionRange sectionRange) {
        mSectionRange = sectionRange;
    }

}
