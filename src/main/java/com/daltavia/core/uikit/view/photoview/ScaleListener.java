/*
 * Receives, from RotateGestureDetector, a rotation change in degrees followed by the x and y of
 * the pointer midpoint.
 */
package com.daltavia.core.uikit.view.photoview;

public interface ScaleListener {
    public abstract void onScale(float f, float f1, float f2);
}
