/*
 * Turns horizontal flings on a view into left() and right() calls. An instance is attached as the
 * view's OnTouchListener and forwards every touch to its own GestureDetector, which calls onFling
 * back on this object. Subclasses override left() and right(), and their return value says whether
 * the fling was handled.
 */
package com.sybelia.student_eng.english.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * 左右滑动监听：横向快滑时调用 left() / right()，子类重写它们
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    private static final int MIN_DISTANCE = 100; // 最短滑动距离(px)
    private GestureDetector gestureDetector;

    public GestureListener(Context context) {
        gestureDetector = new GestureDetector(context, this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // The detector can pass a null start event; such flings are ignored.
        if (e1 == null) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        // A fling needs more than 100 px of sideways movement and more sideways than vertical
        // movement. For example, dx -150 with dy 40 calls left(), while dx -150 with dy 200 counts
        // as vertical and is ignored.
        if (Math.abs(dx) > MIN_DISTANCE && Math.abs(dx) > Math.abs(e2.getY() - e1.getY())) {
            return dx < 0 ? left() : right();
        }
        return false;
    }

    /** 向左滑 */
    public boolean left() {
        return false;
    }

    /** 向右滑 */
    public boolean right() {
        return false;
    }
}
