package com.pridato.yuns.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.pridato.yuns.R;

/**
 * 可左滑显示删除按钮的列表行
 * A list row that holds one content view. Swiping it to the left reveals a delete holder on its
 * right side; released past half of the holder it stays open, otherwise it slides back. Tapping
 * the holder closes the row and long-presses it, so the row's own long-press handling (the list's
 * delete menu) does the deleting.
 */
public class SlideView extends ViewGroup {

    private static final int HOLDER_WIDTH_DP = 80;

    private final FrameLayout mViewContent;
    private final TextView mDeleteHolder;
    private final int mHolderWidth;
    private final int mTouchSlop;
    private final Scroller mScroller;

    private float mDownX;
    private float mDownY;
    private float mLastX;
    private boolean mDragging;

    public SlideView(Context context) {
        super(context);
        mScroller = new Scroller(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHolderWidth = (int) (HOLDER_WIDTH_DP * getResources().getDisplayMetrics().density);

        mViewContent = new FrameLayout(context);
        addView(mViewContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        mDeleteHolder = new TextView(context);
        mDeleteHolder.setText(R.string.delete);
        mDeleteHolder.setTextColor(Color.WHITE);
        mDeleteHolder.setGravity(Gravity.CENTER);
        mDeleteHolder.setBackgroundColor(getResources().getColor(android.R.color.holo_red_light));
        mDeleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shrink();
                performLongClick();
            }
        });
        addView(mDeleteHolder, new LayoutParams(mHolderWidth, LayoutParams.MATCH_PARENT));

        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * Puts the row's own view in place of any earlier one.
     */
    public void setContentView(View view) {
        mViewContent.removeAllViews();
        mViewContent.addView(view);
    }

    /**
     * Slides the row back so the holder is hidden.
     */
    public void shrink() {
        if (getScrollX() != 0) {
            smoothScrollTo(0);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            measureChild(mViewContent, widthMeasureSpec, heightMeasureSpec);
            width = mViewContent.getMeasuredWidth();
        } else {
            // The row always fills the list's width; the holder lies beyond its right edge.
            width = MeasureSpec.getSize(widthMeasureSpec);
            measureChild(mViewContent, MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    heightMeasureSpec);
        }
        int height = mViewContent.getMeasuredHeight();
        mDeleteHolder.measure(MeasureSpec.makeMeasureSpec(mHolderWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = mViewContent.getMeasuredHeight();
        mViewContent.layout(0, 0, width, height);
        mDeleteHolder.layout(width, 0, width + mHolderWidth, height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && isHorizontalDrag(ev)) {
                    startDrag(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                onDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging && isHorizontalDrag(ev)) {
                    startDrag(ev);
                    // The press turned into a swipe: drop the pending click and long-press.
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragging) {
                    float x = ev.getX();
                    int scrollX = getScrollX() + (int) (mLastX - x);
                    scrollTo(Math.max(0, Math.min(mHolderWidth, scrollX)), 0);
                    mLastX = x;
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    mDragging = false;
                    smoothScrollTo(getScrollX() > mHolderWidth / 2 ? mHolderWidth : 0);
                    return true;
                }
                break;
        }
        super.onTouchEvent(ev);
        // Keeps receiving the gesture even when the row itself is not clickable.
        return true;
    }

    private void onDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mLastX = mDownX;
        mDragging = false;
        if (!mScroller.isFinished()) {
            mScroller.abortAnimation();
        }
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        return dx > mTouchSlop && dx > dy;
    }

    private void startDrag(MotionEvent ev) {
        mDragging = true;
        mLastX = ev.getX();
        // Keeps the list from scrolling or refreshing while the row slides.
        getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void smoothScrollTo(int destX) {
        int scrollX = getScrollX();
        mScroller.startScroll(scrollX, 0, destX - scrollX, 0, Math.abs(destX - scrollX) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
        }
    }

    /**
     * A row scrolled off the list comes back closed when it is reused.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mScroller.abortAnimation();
        scrollTo(0, 0);
    }
}
