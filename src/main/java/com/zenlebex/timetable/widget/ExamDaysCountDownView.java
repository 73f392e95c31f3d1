/*
 * Shows how long remains until an exam as a number or a word, followed by an optional unit, with
 * the layout inflated from tt_exam_days_count_down_view. setRemainDays runs the day count through
 * the static helpers to choose the text, colour, size and unit. Integer.MAX_VALUE, negative
 * values, 0 and 1 each get a fixed word and no unit, while 1000 or more days switch to a month
 * count.
 */
package com.zenlebex.timetable.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.R;

import zenlebex.G;

public class ExamDaysCountDownView extends LinearLayout{
	TextView mRemainDaysView;
	TextView mUnitView;
	private int mRemainDays;

	public ExamDaysCountDownView(Context context){
		this(context, null);
	}

	public ExamDaysCountDownView(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public ExamDaysCountDownView(Context context, AttributeSet attrs, int defStyleAttr){
		super(context, attrs, defStyleAttr);
		LayoutInflater.from(context).inflate(R.layout.tt_exam_days_count_down_view, this, true);
		// Inflation must come first so the injector can find remain_days and unit among this
		// view's children.
		ButterKnife.inject(this);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	private static int colorResIdOfDays(int days){
		if(days == 0 || days == 1){
			return R.color.colorAccent;
		}else if(days < 0 || days == Integer.MAX_VALUE){
			return R.color.gray_dark;
		}else if(preferMonthUnit(days)){
			return R.color.colorPrimaryDark;
		}else{
			return R.color.colorPrimary;
		}
	}

	private static String labelOfDays(int days){
		if(days == Integer.MAX_VALUE){
			return "未知";
		}else if(days == 1){
			return "明天";
		}else if(days == 0){
			return "今天";
		}else if(days < 0){
			return "结束";
		}else{
			// Months are computed as days / 30 + 1 with integer division, so 1000 days shows 34,
			// and 1019 days also shows 34.
			return String.valueOf(preferMonthUnit(days) ? (int) (days / 30) + 1 : days);
		}
	}

	private static boolean needUnit(int days){
		return days > 1 && days < Integer.MAX_VALUE;
	}

	private static boolean preferMonthUnit(int days){
		return days >= 1000;
	}

	private static String unitOfDays(int days){
		return needUnit(days) ? (preferMonthUnit(days) ? "月" : "天") : "";
	}

	public void setRemainDays(int days){
		mRemainDays = days;
		boolean needUnit = needUnit(days);
		mRemainDaysView.setText(labelOfDays(days));
		mRemainDaysView.setTextColor(getResources().getColor(colorResIdOfDays(days)));
		int sp_12 = G.sp2px(12);
		// Counts above 99 get 14sp so that wider numbers fit; word labels without a unit use 12sp.
		int sp_calendar = days > 99 ? G.sp2px(14) : G.sp2px(16);
		mRemainDaysView.setTextSize(TypedValue.COMPLEX_UNIT_PX, needUnit ? sp_calendar : sp_12);
		mUnitView.setTextColor(getResources().getColor(R.color.gray_light));
		mUnitView.setVisibility(needUnit ? VISIBLE : GONE);
		if(needUnit){
			mUnitView.setText(unitOfDays(days));
		}
	}
}
