/*
 * An ImageView that draws three arcs on the same oval under its image: a full orange track, then a
 * cash progress arc, then an sos progress arc on top. The setters reject negatives, clamp progress
 * to its max, store it under the object lock and request a redraw with postInvalidate. onDraw
 * reads the progress fields to size the arcs. The max fields only cap progress in the setters; the
 * sweep itself is progress × 2 degrees.
 */
package com.pridato.yuns.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CircleView extends ImageView {
    private final Paint paint;
    private final Context context;
    private int sos_max = 50;
    private int cash_max = 100;
    private int sos_progress = 0;
    private int cash_progress = 0;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        this.paint = new Paint();
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
    }

    public synchronized int getCashMax() {
        return cash_max;
    }

    public synchronized int getCashProgress() {
        return cash_progress;
    }

    public synchronized int getSosMax() {
        return sos_max;
    }

    public synchronized int getSosProgress() {
        return sos_progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Every size comes from half the width in integer division; e.g. width 240 gives center
        // 120, stroke 10, and oval left 24, right 216, top 15, bottom 192.
        int center = getWidth() / 2;

        Paint paint = new Paint();
        paint.setAntiAlias(true);//消除锯齿
        paint.setColor(Color.rgb(231, 106, 31));//设置绘制的颜色
        paint.setStyle(Paint.Style.STROKE);//设置样式
        paint.setStrokeWidth(center / 12.0F);

        RectF oval = new RectF();
        oval.left = center - 4 * center/5;
        oval.top = center/8;
        oval.right = 4*center/5 + center;
        oval.bottom = 8*center/5;

        // Starts at 170° (clockwise from 3 o'clock) and sweeps 200° over the top to end at 10°;
        // this is the full track behind both progress arcs.
        canvas.drawArc(oval, 170, 200, false, paint);

        Paint cash_progress_paint = new Paint();
        Paint sos_progress_paint = new Paint();

        /**消除锯齿*/
        cash_progress_paint.setAntiAlias(true);
        sos_progress_paint.setAntiAlias(true);

        cash_progress_paint.setStyle(Paint.Style.STROKE);
        sos_progress_paint.setStyle(Paint.Style.STROKE);

        /**设置绘制的颜色*/
        cash_progress_paint.setColor(Color.rgb(255, 186, 0));
        sos_progress_paint.setColor(Color.rgb(255, 224, 102));

        cash_progress_paint.setStrokeWidth(center / 12.0F);
        sos_progress_paint.setStrokeWidth(center / 12.0F);

        /**限制绘制的区域 */
        RectF cash_oval = new RectF();
        cash_oval.left = center - 4 * center/5;
        cash_oval.top = center/8;
        cash_oval.right = 4*center/5 + center;
        cash_oval.bottom = 8*center/5;

        // Sweep is cash_progress*200/100 in integer math, so progress 50 sweeps 100° and 100
        // sweeps the full 200° track.
        canvas.drawArc(cash_oval, 170, cash_progress*200/100, false, cash_progress_paint);

        RectF sos_oval = new RectF();
        sos_oval.left = center - 4 * center/5;
        sos_oval.top = center/8;
        sos_oval.right = 4*center/5 + center;
        sos_oval.bottom = 8*center/5;

        // Drawn after the cash arc so it lies on top where they overlap; with the default sos_max
        // of 50 it covers at most 100°.
        canvas.drawArc(sos_oval, 170, sos_progress*200/100, false, sos_progress_paint);

        // The image is drawn last, above the arcs.
        super.onDraw(canvas);
    }

    public synchronized void setCashMax(int cash_max) {
        // A negative max is rejected; zero is allowed and then clamps any progress to 0.
        if (cash_max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.cash_max = cash_max;
        postInvalidate();
    }

    public synchronized void setCashProgress(int cash_progress) {
        if (cash_progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        // Values above cash_max are clamped, not rejected: 150 with max 100 stores 100. A later
        // smaller setCashMax does not reduce a progress already stored.
        if (cash_progress > cash_max) {
            cash_progress = cash_max;
        }
        if (cash_progress <= cash_max) {
            this.cash_progress = cash_progress;
            postInvalidate();
        }
    }

    public synchronized void setSosMax(int sos_max) {
        if (sos_max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
        this.sos_max = sos_max;
        postInvalidate();
    }

    /**
     * Same rules as setCashProgress, clamped to sos_max.
     */
    public synchronized void setSosProgress(int sos_progress) {
        if (sos_progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        if (sos_progress > sos_max) {
            sos_progress = sos_max;
        }
        if (sos_progress <= sos_max) {
            this.sos_progress = sos_progress;
            postInvalidate();
        }
    }
}
