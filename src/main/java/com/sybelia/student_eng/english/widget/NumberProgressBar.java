/*
 * Horizontal bar that draws a percentage label at its left and a thin line across the rest of its
 * width.
 */
package com.sybelia.student_eng.english.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 带百分比数字的横向进度条
 */
public class NumberProgressBar extends View {
    private Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        unreachedPaint.setColor(Color.parseColor("#CCCCCC"));
        textPaint.setColor(Color.parseColor("#21B5B4"));
        textPaint.setTextSize(30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 没有调用方设进度, 一直是 0%
        String text = "0%";
        float textWidth = textPaint.measureText(text);
        float cy = getHeight() / 2f;
        // Subtracting half of descent plus ascent (ascent is negative) puts the text's vertical
        // centre on cy; x 10 is the left margin.
        canvas.drawText(text, 10, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        // The line starts 10 px after the text, is 4 px tall and centred on cy, and runs to the
        // right edge.
        canvas.drawRect(textWidth + 20, cy - 2, getWidth(), cy + 2, unreachedPaint);
    }
}
