/*
 * Builds a horizontal strip made of a fixed-width week label followed by seven equally weighted
 * weekday tabs, and draws a rounded outline box behind the selected weekday. A ViewPager attached
 * through setViewPager drives it. Scroll events store the weekday index (page position modulo
 * seven) and the fractional offset, then redraw, so onDraw slides the box between neighbouring
 * tabs. Page selection recolors the titles. Tapping a tab sends the pager to that day's page
 * within the current run of seven pages. Child 0 is always the label, so weekday index i maps to
 * child i + 1.
 */
package com.zenlebex.timetable.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pridato.yuns.R;

import zenlebex.G;

/**
 * 顶部滑动的周tab
 */
public class WeekSlidingTabLayout extends LinearLayout {

    /**
     * One title per weekday; the array length, 7, is the modulus that maps pager positions to
     * weekdays.
     */
    private static final String WEEKTABS[] = { "一", "二", "三", "四", "五", "六", "日" };
    /**
     * Width of the leading week label in dp, converted with G.dp2px when the label is added.
     */
    private static final int DIMENSION_WEEK_LABEL_WIDTH = 42;

    private int mTabTitleColor;
    private final int mTabTitleSelectedColor;
    private final int mIndicatorColor;
    private final Paint mSelectedIndicatorPaint;
    private final int mSelectedIndicatorThickness;
    private TextView mWeekdayLabelView;
    private final float mRadius;

    /**
     * Weekday index 0–6 of the page the pager is on or scrolling from; together with
     * mSelectionOffset in [0, 1) it places the outline in onDraw.
     */
    private int mSelectedWeekdayIndex;
    private float mSelectionOffset;

    private ViewPager mViewPager;

    public WeekSlidingTabLayout(Context context) {
        this(context, null);
    }

    public WeekSlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WeekSlidingTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setBackgroundResource(R.color.colorPrimary);

        TypedValue outValue = new TypedValue();
        context.getTheme().resolveAttribute(
                android.R.attr.textColorSecondary, outValue, true);
        mTabTitleColor = getResources().getColor(R.color.gray_sky_silver);
        mTabTitleSelectedColor = Color.WHITE;

        mIndicatorColor = getResources().getColor(R.color.light_blue_300);

        // A LinearLayout skips onDraw by default; without this call the outline box would never be
        // painted.
        setWillNotDraw(false);

        mSelectedIndicatorPaint = new Paint();
        mSelectedIndicatorPaint.setColor(mIndicatorColor);

        mSelectedIndicatorThickness = G.dp2px(3);

        // Corner radius of the outline, 4 dp expressed in pixels through G.density.
        mRadius = G.density * 4;

        // The children must exist before any listener or onDraw looks them up by index.
        populateTab();
    }

    /**
     * Attaches the pager of day pages: a tab tap moves it within the shown week, and its paging
     * moves the box and the highlighted title.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;
        // setOnPageChangeListener keeps a single listener, so this replaces any listener set
        // earlier on the same pager.
        viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // For example, position 9 gives weekday index 2, which is drawn over child 3.
                mSelectedWeekdayIndex = positionToWeekdayIndex(position);
                mSelectionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                // Only the title colors change here; the box follows the scroll callbacks instead.
                scrollToTab(position, 0);
            }
        });
    }

    private void populateTab() {
        // Populate the week label
        TextView weekdayLabelView = createDefaultWeekLabelView(getContext());
        weekdayLabelView.setText("13周");
        mWeekdayLabelView = weekdayLabelView;
        // Added first so it becomes child 0, which places the weekday tabs at children 1 to 7.
        addView(weekdayLabelView, G.dp2px(DIMENSION_WEEK_LABEL_WIDTH), LayoutParams.MATCH_PARENT);

        View.OnClickListener clickListener = new TabClickListener();

        // Populate the weekday tabs
        TextView tabView;
        for (String tab : WEEKTABS) {
            tabView = createDefaultTabView(getContext());
            tabView.setText(tab);
            tabView.setOnClickListener(clickListener);
            // A width of 0 with weight 1 splits the width left after the label equally among the
            // seven tabs.
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1.0f);
            addView(tabView, params);
        }
    }

    private int positionToWeekdayIndex(int position) {
        // Positions wrap every seven pages, so position 15 maps to weekday 1.
        return position % WEEKTABS.length;
    }


    /**
     * Resolves the child for a pager position and highlights its title; nothing changes if that
     * child does not exist.
     */
    private void scrollToTab(int tabPosition, int positionOffset) {
        final int childIndex = weekdayIndexToChildIndex(positionToWeekdayIndex(tabPosition));
        final View selectedChild = getChildAt(childIndex);
        if (selectedChild != null) {
            final int scrollX = selectedChild.getLeft() + positionOffset;

            updateSelectedTabTitleColor(childIndex);
        }
    }

    private void updateSelectedTabTitleColor(int selectedChildIndex) {
        // Update the text color
        for (int i = 1; i < getChildCount(); i++) {
            TextView tv = ((TextView) getChildAt(i));
            tv.setTextColor(i == selectedChildIndex ? mTabTitleSelectedColor : mTabTitleColor);
        }
    }

    private int weekdayIndexToChildIndex(int weekdayIndex) {
        // There's an textview at the left, so the index + 1
        return weekdayIndex + 1;
    }

    protected TextView createDefaultTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);

        TypedValue outValue = new TypedValue();
        // Uses the theme's selectableItemBackground drawable as tap feedback on each tab.
        getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        textView.setAllCaps(true);

        return textView;
    }

    protected TextView createDefaultWeekLabelView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        textView.setTextColor(Color.LTGRAY);

        return textView;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onAttachedToWindow() {
        // Syncs the title colors with the pager's current page once attached, because no page
        // event may have arrived yet.
        super.onAttachedToWindow();

        if (mViewPager != null) {
            scrollToTab(mViewPager.getCurrentItem(), 0);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int height = getHeight();
        final int tabCount = getChildCount();
        int indicatorLeft = -1;
        int indicatorRight = -1;

        // mSelectedWeekdayIndex starts at 0, so before any scroll the box sits on the first
        // weekday tab.
        final int selectedIndex = weekdayIndexToChildIndex(mSelectedWeekdayIndex);

        View selectedTitle = getChildAt(selectedIndex);
        indicatorLeft = selectedTitle.getLeft();
        indicatorRight = selectedTitle.getRight();

        // Interpolate the outlined box towards the next tab while sliding
        if (mSelectionOffset > 0f && selectedIndex < (tabCount - 1)) {
            View nextTitle = getChildAt(selectedIndex + 1);
            indicatorLeft = (int) (mSelectionOffset * nextTitle.getLeft() +
                    (1.0f - mSelectionOffset) * indicatorLeft);
            indicatorRight = (int) (mSelectionOffset * nextTitle.getRight() +
                    (1.0f - mSelectionOffset) * indicatorRight);
        }
        final int indicatorHeight = height;

        // The paint is reset on every draw to a 1 dp white stroke, so the box is outlined rather
        // than filled.
        mSelectedIndicatorPaint.setColor(Color.WHITE);
        mSelectedIndicatorPaint.setStrokeWidth(G.dp2px(1));
        mSelectedIndicatorPaint.setStyle(Paint.Style.STROKE);
        RectF rectF = new RectF();
        rectF.left = indicatorLeft;
        rectF.right = indicatorRight;
        // Insets the box by a quarter of the view height at both ends, so it covers the middle
        // half; a 48 px tall strip gives top 12 and bottom 36 when the child's top is 0.
        rectF.top = selectedTitle.getTop() + indicatorHeight / 4;
        rectF.bottom = selectedTitle.getBottom() - indicatorHeight / 4;
        canvas.drawRoundRect(rectF, mRadius, mRadius, mSelectedIndicatorPaint);
    }

    /**
     * Maps a tapped tab to a pager page; it does nothing until setViewPager has been called.
     */
    private class TabClickListener implements OnClickListener {
        @Override
        public void onClick(View v) {
            if (mViewPager != null) {
                int current = mViewPager.getCurrentItem();
                int weekdayIndex = current % WeekSlidingTabLayout.WEEKTABS.length;
                for (int i=1; i<getChildCount(); i++){
                    if (v == getChildAt(i)){
                        int indexOfBegin = i - 1;
                        // The current page minus its weekday, plus the tapped weekday: on page 10
                        // (weekday 3), tapping child 1 (weekday 0) moves to page 7, within the
                        // same block of seven.
                        int target = indexOfBegin - weekdayIndex + current;
                        mViewPager.setCurrentItem(target);
                        break;
                    }
                }
            }
        }
    }
}
