/*
 * Shows one ClassDay as three text fields inflated from lesson_class_day_button: the weekday
 * label, the week range and a week-parity flag. setValue fills all three from the ClassDay and
 * leaves them as they are when it is given null.
 */
package com.zenlebex.timetable.widget;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridato.yuns.R;

public class ClassDayButton extends LinearLayout{

	private TextView mWeekRangeView;
	private TextView mWeekdayView;
	private TextView mWeekFlagView;

	public ClassDayButton(Context context){
		this(context, null);
	}

	public ClassDayButton(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public ClassDayButton(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.lesson_class_day_button, this, true);
		mWeekRangeView = (TextView) findViewById(R.id.week_range);
		mWeekdayView = (TextView) findViewById(R.id.weekday);
		mWeekFlagView = (TextView) findViewById(R.id.week_flag);
	}

	public void setValue(ClassDay day){
		Resources res = getResources();
		if(day != null){
			String[] weekdays = res.getStringArray(R.array.weekday_labels);
			// weekday indexes the weekday_labels array directly, so it must be a valid index into
			// that array, such as the 0 to 6 that ClassDayPicker produces.
			mWeekdayView.setText(weekdays[day.weekday]);
			mWeekRangeView.setText(day.weekFrom + "-" + day.weekTo + "周");
			// Flags 1 and 2 each get their own fixed label; 0 and any other value share the
			// default label.
			switch(day.weekFlag){
				case 1:
					mWeekFlagView.setText("单周");
					break;
				case 2:
					mWeekFlagView.setText("双周");
					break;
				case 0:
				default:
					mWeekFlagView.setText("全周");
					break;
			}
		}
	}

}
