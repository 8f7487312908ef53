/*
 * Holds a snapshot of an image view's geometry: view, image, display and draw rectangles, plus a
 * pivot, a scale and a scale type. The constructor copies each rectangle and the point into
 * objects it allocates itself. Later changes to the caller's instances therefore do not reach this
 * snapshot.
 */
package com.daltavia.core.uikit.view.photoview;

import android.graphics.PointF;
import android.graphics.RectF;
import android.widget.ImageView;

public class TransitionState {
    public RectF displayRect;
    public RectF drawRect;
    public float scale;
    public RectF imageRect;
    public PointF pivot;
    public RectF viewRect;

    public TransitionState(RectF rect, RectF rect1, RectF rect2, RectF rect3, PointF pointf, float f, float f1, ImageView.ScaleType scaletype) {
        viewRect = new RectF();
        imageRect = new RectF();
        displayRect = new RectF();
        drawRect = new RectF();
        pivot = new PointF();
        viewRect.set(rect);
        imageRect.set(rect1);
        displayRect.set(rect2);
        scaleType = scaletype;
        scale = f1;
        drawRect.set(rect3);
        pivot.set(pointf);
    }

    public ImageView.ScaleType scaleType;
}
