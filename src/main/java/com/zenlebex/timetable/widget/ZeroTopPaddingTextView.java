package com.zenlebex.timetable.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A text view which does not have extra spacing above the text. This is achieved
 * by using a negative top and bottom padding proportional to the text size.
 */
public class ZeroTopPaddingTextView extends TextView {
    /**
     * The typeface is matched with equals against this instance, so only an equal typeface gets
     * the smaller ratios.
     */
    private static final Typeface SAN_SERIF_BOLD = Typeface.create("san-serif", Typeface.BOLD);

    private int mPaddingRight = 0;

    public ZeroTopPaddingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZeroTopPaddingTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Font padding is turned off so the negative padding trims the bare glyph box.
        setIncludeFontPadding(false);
        updatePadding();
    }


    public void setPaddingRight(int paddingRight) {
        mPaddingRight = paddingRight;
        updatePadding();
    }

    public void updatePadding() {
        float paddingTopRatio = 0.208f;
        float paddingBottomRatio = 0.208f;

        Typeface typeface = getTypeface();
        // Example at text size 100 px: the default gives top -32 and bottom -25, and this typeface
        // gives -20 for both.
        if (typeface == null || !typeface.equals(SAN_SERIF_BOLD)) {
            paddingTopRatio = 0.328f;
            paddingBottomRatio = 0.25f;
        }

        final int paddingTop = (int) (-paddingTopRatio * getTextSize());
        final int paddingBottom = (int) (-paddingBottomRatio * getTextSize());

        // Left padding is always zero, and any padding set elsewhere is overwritten here. Call
        // this again after the text size or typeface changes.
        setPadding(0, paddingTop, mPaddingRight, paddingBottom);
    }
}
