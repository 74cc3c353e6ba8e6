/*
 * DonutProgress with a 10 px stroke; setMaxProgress is another name for setMax and also redraws.
 */
package com.sybelia.student_eng.english.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 圆弧进度条 (背诵计时), 比单词页的环粗些
 */
public class MyCircleProgressBar extends DonutProgress {

    public MyCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs, 10);
    }

    public void setMaxProgress(int maxProgress) {
        setMax(maxProgress);
    }
}
