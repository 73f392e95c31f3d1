/*
 * Draws a countdown tile in three layers: the background drawable stretched to the view's bounds,
 * the day count centred in bold 64sp text, and a 1dp horizontal divider across the middle. The
 * starting day comes from the first attribute of the CalenderView styleable, and setDay replaces
 * it.
 */
package com.zenlebex.timetable.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.pridato.yuns.R;

import zenlebex.G;

public class CalenderView extends View{


	Drawable bgDrawable;
	private int day=1;
	private Paint mPaint = new Paint();
	private Paint mDividerPaint;
	private int mDividerHeight;
	public CalenderView(Context context, AttributeSet attrs){
		super(context, attrs);
		mPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
		mPaint.setColor(getResources().getColor(R.color.up_calender_day));
		mPaint.setTextSize(G.sp2px(64));
		mPaint.setTextAlign(Paint.Align.CENTER);

		mDividerPaint = new Paint();
		mDividerPaint.setAntiAlias(true);
		mDividerPaint.setColor(getResources().getColor(R.color.gray_sky_light));
		mDividerHeight = G.dp2px(1);

		bgDrawable = getResources().getDrawable(R.drawable.up_calender_bg);

		TypedArray t = context.obtainStyledAttributes(attrs, com.zenlebex.youjia.R.styleable.CalenderView, 0, 0);
		// Index 0 is the styleable's first attribute; when the layout does not set it, the field
		// default of 1 is kept.
		setDay(t.getInt(0, day));
		t.recycle();
	}

	@Override protected void onDraw(Canvas canvas){
		super.onDraw(canvas);

		bgDrawable.setBounds(0, 0, getWidth(), getHeight());
		bgDrawable.draw(canvas);

		String tip;
		// A negative count shows a fixed text label instead of a number; counts above 999 are
		// capped at 999 so at most three digits are drawn, and the capped value is written back to
		// the field.
		if(day < 0){
			tip="已考";
		}else{
			if(day > 999){
				day=999;
			}
			tip=String.valueOf(day);
		}
		float x = canvas.getWidth() / 2;
		// Moves the baseline so the glyphs' vertical centre sits at mid-height: ascent is
		// negative, so subtracting half of (descent + ascent) pushes the baseline down.
		float y = canvas.getHeight() / 2 - (mPaint.descent() + mPaint.ascent()) / 2;
		canvas.drawText(tip, x, y, mPaint);

		int w = getWidth();
		int h = getHeight();
		canvas.drawRect(0, (getHeight() - mDividerHeight) / 2, w, (getHeight() + mDividerHeight) / 2, mDividerPaint);

	}

	public void setDay(int day){
		this.day=day;
	}
}
