/*
 * Lets the user pick a week range and a weekday with three NumberPickers inflated from
 * lesson_class_day_picker, and reports each change as a new ClassDay. The two week pickers run
 * from 1 to 23 and show the labels built by weekLabels; the weekday picker runs from 0 to 6 over
 * the weekday_labels resource. Moving the start week forward raises the end week whenever the end
 * would fall behind. Each real value change passes through mOnValueChangeListener to mListener.
 */
package com.zenlebex.timetable.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.pridato.yuns.R;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class ClassDayPicker extends LinearLayout{


	private NumberPicker mWeekFromPicker;
	NumberPicker mWeekToPicker;
	private NumberPicker mWeekdayPicker;
	OnClassDayChangeListener mListener;

	/**
	 * The end-week and weekday pickers use this listener, and the start-week listener calls it. It
	 * ignores changes that leave the value the same and builds the reported ClassDay from the
	 * current values of all three pickers.
	 */
	final NumberPicker.OnValueChangeListener mOnValueChangeListener = new NumberPicker.OnValueChangeListener(){
		@Override public void onValueChange(
			NumberPicker picker, int oldVal, int newVal){
			if(oldVal != newVal && mListener != null){
				mListener.onClassDayChange(getValue());
			}
		}
	};

	final NumberPicker.OnValueChangeListener mOnWeekFromValueChangeListener = new NumberPicker.OnValueChangeListener(){
		@Override public void onValueChange(NumberPicker picker, int oldVal, int newVal){
			// Only an increase can put the start past the end. For example, if the start moves
			// from 3 to 5 while the end is 4, the end is set to 5; a decrease in the start leaves
			// the end unchanged.
			if(newVal > oldVal){
				if(mWeekToPicker.getValue() < newVal){
					mWeekToPicker.setValue(newVal);
				}
			}
			// Notifying only after the adjustment means the reported ClassDay already holds the
			// raised end week.
			mOnValueChangeListener.onValueChange(picker, oldVal, newVal);
		}
	};

	public ClassDayPicker(Context context, AttributeSet attrs){
		super(context, attrs);
		init(attrs);
	}

	public ClassDayPicker(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs);
		init(attrs);
	}

	private void init(AttributeSet attrs){
		Context context = getContext();
		Resources resources = getResources();
		LayoutInflater.from(context).inflate(R.layout.lesson_class_day_picker, this, true);
		mWeekFromPicker = (NumberPicker) findViewById(R.id.number_picker_week_from);
		mWeekToPicker = (NumberPicker) findViewById(R.id.number_picker_week_to);
		mWeekdayPicker = (NumberPicker) findViewById(R.id.number_picker_weekday);

		String[] weekLabels = weekLabels();
		mWeekFromPicker.setMinValue(1);
		// The maximum equals the label count, so value v shows weekLabels[v - 1]; with the minimum
		// at 1, the first label matches week 1.
		mWeekFromPicker.setMaxValue(weekLabels.length);
		mWeekFromPicker.setDisplayedValues(weekLabels);
		mWeekFromPicker.setOnValueChangedListener(mOnWeekFromValueChangeListener);

		mWeekToPicker.setMinValue(1);
		mWeekToPicker.setMaxValue(weekLabels.length);
		mWeekToPicker.setDisplayedValues(weekLabels);
		mWeekToPicker.setOnValueChangedListener(mOnValueChangeListener);

		String[] weekdays = resources.getStringArray(R.array.weekday_labels);
		mWeekdayPicker.setDisplayedValues(weekdays);
		mWeekdayPicker.setMinValue(0);
		mWeekdayPicker.setMaxValue(6);
		mWeekdayPicker.setOnValueChangedListener(mOnValueChangeListener);
	}

	private void setWeekFrom(int value){
		if(value >= mWeekFromPicker.getMinValue() && value <= mWeekFromPicker.getMaxValue()){
			mWeekFromPicker.setValue(value);
		}
	}

	private void setWeekTo(int value){
		if(value >= mWeekToPicker.getMinValue() && value <= mWeekToPicker.getMaxValue()){
			mWeekToPicker.setValue(value);
		}
	}

	private void setWeekday(int value){
		if(value >= mWeekdayPicker.getMinValue() && value <= mWeekdayPicker.getMaxValue()){
			mWeekdayPicker.setValue(value);
		}
	}

	private static String[] weekLabels(){
		String[] labels = new String[23];
		for(int i=0; i < labels.length; i++){
			labels[i] = (i + 1) + "周";
		}
		return labels;
	}

	public ClassDay getValue(){
		ClassDay classDay = new ClassDay();
		classDay.weekFrom = mWeekFromPicker.getValue();
		classDay.weekTo = mWeekToPicker.getValue();
		classDay.weekday = mWeekdayPicker.getValue();
		return classDay;
	}

	public interface OnClassDayChangeListener{
		void onClassDayChange(ClassDay classDay);
	}

}
