/*
 * A text view that draws one character from a bundled icon font at its left edge, centred
 * vertically, and moves the normal text right to make room. init reads the icon index, size,
 * padding and colour from the FontIconTextView styleable, sets up the icon paint and measures the
 * glyph once. getCompoundPaddingLeft and onDraw then rely on those measurements.
 */
package com.zenlebex.timetable.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zenlebex.youjia.R;

public class FontIconTextView extends TextView {

  private static final char[] ICON_CHARS = { 'g', 'h', 'i', 'j', 'k', 'l'};
  private int mIconColor;
  private float mIconTextHeight;
  private int mIconTextSize;
  private float mIconTextWidth;
  private TextPaint mIconTextPaint;
  private String mIconText;
  private Rect mTextBound;
  private int mIconPadding;

  public FontIconTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
       mIconColor = Color.RED;
       mTextBound = new Rect();
    init(attrs, 0);
  }

  public FontIconTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
       mIconColor = Color.RED;
       mTextBound = new Rect();
    init(attrs, defStyle);
  }

  private void init(AttributeSet attrs, int defStyle) {
    TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.FontIconTextView, defStyle, 0);
    int icon = a.getInt(0, 0);
    // The first attribute is an index into ICON_CHARS that defaults to 0, so it must be between 0
    // and 5.
    mIconText = String.valueOf(ICON_CHARS[icon]);

    mIconColor = a.getColor(3, mIconColor);
    mIconTextSize = a.getDimensionPixelSize(1, mIconTextSize);
    mIconPadding = a.getDimensionPixelSize(2, mIconPadding);
    a.recycle();

    mIconTextPaint = new TextPaint();
    if (!isInEditMode())
      mIconTextPaint.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "yann_4.ttf"));
    mIconTextPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
    mIconTextPaint.setTextAlign(Paint.Align.LEFT);
    mIconTextPaint.setColor(mIconColor);

    invalidateTextPaintAndMeasurements();
  }

  private void invalidateTextPaintAndMeasurements() {
    mIconTextPaint.setTextSize(mIconTextSize);
    mIconTextWidth = mIconTextPaint.measureText(mIconText);

    // The glyph height comes from the glyph's tight bounds rather than from font metrics, so the
    // centring in onDraw follows the icon's actual ink.
    mIconTextPaint.getTextBounds(mIconText, 0, 1, mTextBound);
    mIconTextHeight = mTextBound.bottom - mTextBound.top;
  }

  public int getCompoundPaddingLeft() {
    // Adding the icon width and the gap to the left compound padding makes TextView lay its own
    // text out after the icon.
    return (int) (super.getCompoundPaddingLeft() + mIconTextWidth + mIconPadding);
  }

  public int getIconColor() {
    return mIconColor;
  }

  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    int vPadding = getHeight() - getPaddingTop() - getPaddingBottom();
    int x = getPaddingLeft();
    float y = getPaddingTop();
    // The baseline sits half the glyph height below the middle of the content area. For example, a
    // height of 100, padding of 10 at top and bottom and a glyph of 20 give 10 + (80 + 20) / 2 =
    // 60.
    y = (vPadding + mIconTextHeight) / 2.0f + y;
    canvas.drawText(mIconText, x, (int) y, mIconTextPaint);
  }

  public void setIconColor(int iconColor) {
    mIconColor = iconColor;
    mIconTextPaint.setColor(iconColor);
  }
}
