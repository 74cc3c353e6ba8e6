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
    private int max = 100;
    private int progress = 0;
    private Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachedPaint.setColor(Color.parseColor("#21B5B4"));
        unreachedPaint.setColor(Color.parseColor("#CCCCCC"));
        textPaint.setColor(Color.parseColor("#21B5B4"));
        textPaint.setTextSize(30);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String text = (max > 0 ? progress * 100 / max : 0) + "%";
        float textWidth = textPaint.measureText(text);
        float barWidth = getWidth() - textWidth - 20;
        float reached = max > 0 ? barWidth * progress / max : 0;
        float cy = getHeight() / 2f;
        canvas.drawRect(0, cy - 4, reached, cy + 4, reachedPaint);
        canvas.drawText(text, reached + 10, cy - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
        canvas.drawRect(reached + textWidth + 20, cy - 2, getWidth(), cy + 2, unreachedPaint);
    }
}
