/*
 * Custom view that draws a grey full ring with a progress arc on top. setMax and setProgress store
 * their value and invalidate, and onDraw recomputes the ring bounds from the current size on each
 * draw. The stroke width is fixed at construction: 8 px when inflated from XML, or a value chosen
 * by a subclass.
 */
package com.sybelia.student_eng.english.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度 (单词播放/录音/评分)
 */
public class DonutProgress extends View {
    private int max = 100;
    private int progress = 0;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF ring = new RectF();

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 8);
    }

    protected DonutProgress(Context context, AttributeSet attrs, int strokeWidth) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke keeps the stroke inside the view; an 8 px stroke on a 100
        // px view gives a ring from 4 to 96.
        float inset = paint.getStrokeWidth() / 2;
        ring.set(inset, inset, getWidth() - inset, getHeight() - inset);
        paint.setColor(Color.parseColor("#DDDDDD"));
        canvas.drawOval(ring, paint);
        paint.setColor(Color.parseColor("#21B5B4"));
        // The arc starts at the top (-90 degrees) and sweeps clockwise, so progress 25 of max 100
        // gives 90 degrees. A max of 0 or less draws no arc, which avoids dividing by zero.
        canvas.drawArc(ring, -90, max > 0 ? 360f * progress / max : 0, false, paint);
    }
}
