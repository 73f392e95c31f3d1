/*
 * Lets the user pick a lesson's first and last section (1 to 16) and its weekday (0 to 6, over
 * weekday_labels) with three NumberPickers inflated from lesson_sections_picker. Each picker
 * reports through mOnValueChangeListener, which builds a new SectionRange from the current values
 * of all three pickers and passes it to the listener set by setOnSectionRangeChangeListener.
 * setValue positions all three pickers at once and skips any value outside a picker's range.
 */
package com.zenlebex.timetable.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.pridato.yuns.R;
import com.zenlebex.timetable.model.SectionRange;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class SectionsPicker extends LinearLayout{


	private NumberPicker mSectionFromPicker;
	NumberPicker mSectionToPicker;
	private NumberPicker mWeekdayPicker;
	OnSectionRangeChangeListener mListener;
	private Context mContext;

	/**
	 * Fires only for real changes and only when a listener is registered; the range it reports is
	 * read fresh from every picker, not just from the one that moved.
	 */
	final NumberPicker.OnValueChangeListener mOnValueChangeListener = new NumberPicker.OnValueChangeListener(){
		@Override public void onValueChange(
			NumberPicker picker, int oldVal, int newVal){
			if(oldVal != newVal && mListener != null){
				mListener.onSectionRangeChange(getValue());
			}
		}
	};

	final NumberPicker.OnValueChangeListener mOnSectionFromValueChangeListener = new NumberPicker.OnValueChangeListener(){
		@Override public void onValueChange(NumberPicker picker, int oldVal, int newVal){
			// Raises the end section when a larger start would pass it. For example, a start
			// moving from 4 to 6 with the end at 5 sets the end to 6; a decrease leaves the end
			// alone.
			if(newVal > oldVal){
				if(mSectionToPicker.getValue() < newVal){
					mSectionToPicker.setValue(newVal);
				}
			}
		}
	};

	public SectionsPicker(Context context){
		super(context);
		this.mContext = context;
		init(null);
	}

	public SectionsPicker(Context context, AttributeSet attrs){
		super(context, attrs);
		this.mContext = context;
		init(attrs);
	}

	public SectionsPicker(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs);
		this.mContext = context;
		init(attrs);
	}

	private void init(AttributeSet attrs){
		LayoutInflater.from(getContext()).inflate(R.layout.lesson_sections_picker, this, true);

		mSectionFromPicker = (NumberPicker) findViewById(R.id.number_picker_section_from);
		mSectionToPicker = (NumberPicker) findViewById(R.id.number_picker_section_to);

		mSectionFromPicker.setMinValue(1);
		mSectionFromPicker.setMaxValue(16);
		// The two lines that follow cast the picker's child 0 to EditText and make it unfocusable
		// with no input type, so values change only through the picker's own controls and cannot
		// be typed; the cast throws if that child is another kind of view.
		mSectionFromPicker.setOnValueChangedListener(mOnValueChangeListener);
		((EditText) mSectionFromPicker.getChildAt(0)).setFocusable(false);
		((EditText) mSectionFromPicker.getChildAt(0)).setInputType(InputType.TYPE_NULL);

		mSectionToPicker.setMinValue(1);
		mSectionToPicker.setMaxValue(16);
		mSectionToPicker.setOnValueChangedListener(mOnValueChangeListener);
		((EditText) mSectionToPicker.getChildAt(0)).setFocusable(false);
		((EditText) mSectionToPicker.getChildAt(0)).setInputType(InputType.TYPE_NULL);

		mWeekdayPicker = (NumberPicker) findViewById(R.id.number_picker_weekday);

		Resources resources = mContext.getResources();
		String[] weekdays = resources.getStringArray(R.array.weekday_labels);
		// The labels are set before the 0 to 6 range, so weekday value v shows weekdays[v].
		mWeekdayPicker.setDisplayedValues(weekdays);
		mWeekdayPicker.setMinValue(0);
		mWeekdayPicker.setMaxValue(6);
		mWeekdayPicker.setOnValueChangedListener(mOnValueChangeListener);
		((EditText) mWeekdayPicker.getChildAt(0)).setFocusable(false);
		((EditText) mWeekdayPicker.getChildAt(0)).setInputType(InputType.TYPE_NULL);

	}

	private void setSectionFrom(int value){
		// An out-of-range value is ignored and the picker keeps its previous value; the valid
		// range here is 1 to 16.
		if(value >= mSectionFromPicker.getMinValue()
			&& value <= mSectionFromPicker.getMaxValue()){
			mSectionFromPicker.setValue(value);
		}
	}

	private void setSectionTo(int value){
		if(value >= mSectionToPicker.getMinValue()
			&& value <= mSectionToPicker.getMaxValue()){
			mSectionToPicker.setValue(value);
		}
	}

	private void setWeekday(int value){
		if(value >= mWeekdayPicker.getMinValue()
			&& value <= mWeekdayPicker.getMaxValue()){
			mWeekdayPicker.setValue(value);
		}
	}


	public SectionRange getValue(){
		SectionRange range = new SectionRange();
		range.from = mSectionFromPicker.getValue();
		range.to = mSectionToPicker.getValue();
		range.weekday = mWeekdayPicker.getValue();
		return range;
	}

	public void setOnSectionRangeChangeListener(OnSectionRangeChangeListener listener){
		mListener = listener;
	}



	/**
	 * Applies from, then to, then weekday. A value out of range leaves that picker unchanged, and
	 * the end section is not compared with the start.
	 */
	public void setValue(int from, int to, int weekday){
		//from、to、weekday 分别代表”节次起始“，”节次结束“，”星期“，
		setSectionFrom(from);
		setSectionTo(to);
		setWeekday(weekday);
	}

	public interface OnSectionRangeChangeListener{
		void onSectionRangeChange(SectionRange range);
	}

}
