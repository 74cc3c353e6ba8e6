/*
 * Clips the image to the largest circle centred in the view, then draws normally.
 */
package com.sybelia.student_eng.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形头像
 */
public class RoundAndCircleImageView extends ImageView {
    /**
     * Reused on every draw so onDraw does not allocate; reset clears the previous circle.
     */
    private Path path = new Path();

    public RoundAndCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        path.reset();
        // The radius is half the shorter side. Example: a 200x100 view gets radius 50 centred at
        // (100, 50), cropping both sides.
        path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
