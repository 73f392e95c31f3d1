/*
 * A ListView that reports each change of its size to one optional listener, after ListView has
 * handled the change itself.
 */
package com.zenlebex.timetable.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class AutoScrollListView extends ListView {

    public AutoScrollListView(Context context) {
        super(context);
    }

    public AutoScrollListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // ======== OnSizeChanged Monitor ========
    private OnSizeChangedListener mListener;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mListener != null) {
            // Passes on the new and previous width and height just as ListView received them.
            mListener.onSizeChanged(w, h, oldw, oldh);
        }
    }

    /**
     * Holds a single listener: a later call replaces the earlier one, and null stops the reports.
     */
    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        mListener = listener;
    }

    public interface OnSizeChangedListener {
        public void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
