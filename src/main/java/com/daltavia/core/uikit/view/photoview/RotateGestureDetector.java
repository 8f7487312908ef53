/*
 * Turns two-finger movement into rotation steps. The slope of the line between pointers 0 and 1 is
 * recorded when a pointer goes down or up leaving exactly two. Each move then reports the change
 * in that line's angle in degrees, with the midpoint of the two pointers, to listener.onScale.
 */
package com.daltavia.core.uikit.view.photoview;

import android.view.MotionEvent;

public class RotateGestureDetector {
    public float prevAngle;
    public ScaleListener listener;
    public float firstX;
    public float firstY;
    public float secondX;
    public float secondY;
    public float angle;

    public RotateGestureDetector(ScaleListener listener) {
        this.listener = listener;
    }

    public final float slope(MotionEvent event) {
        // Get pointer coordinates
        firstX = event.getX(0);
        firstY = event.getY(0);
        secondX = event.getX(1);
        secondY = event.getY(1);
        // Return the slope
        return (secondY - firstY) / (secondX - firstX);
    }

    public void onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_UP:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
            case MotionEvent.ACTION_POINTER_UP:
                if (event.getPointerCount() == 2) {
                    prevAngle = slope(event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    angle = slope(event);

                    double diffAngle = Math.toDegrees(Math.atan(angle)) - Math.toDegrees(Math.atan(prevAngle));
                    // atan only covers -90 to 90 degrees, so when the line passes vertical the
                    // difference jumps, e.g. 85 to -85 gives -170 and is dropped rather than
                    // reported.
                    if (Math.abs(diffAngle) <= 120) {
                        listener.onScale((float) diffAngle, (secondX + firstX) / 2, (secondY + firstY) / 2);
                    }
                    prevAngle = angle;
                }
                break;

        }
    }
}
