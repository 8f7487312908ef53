/*
 * Pages vertically by swapping each touch event's X and Y, scaled to the view's size, before
 * ViewPager's own intercept and touch handling see it.
 */
package com.daltavia.ui.live.video.widget.presenterView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * 垂直滑动的viewpage，需要设置 PageTransformer
 *
 * */
public class VerticalViewPager extends ViewPager {
    public VerticalViewPager(Context context) {
        super(context);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private MotionEvent swapTouchEvent(MotionEvent event)
    {
        float width = getWidth();
        float height = getHeight();

        // Example on a 1080x1920 view: a touch at (0, 1920) becomes (1080, 0), so dragging up the
        // screen reads as a drag to the left.
        float swappedX = (event.getY() / height) * width;
        float swappedY = (event.getX() / width) * height;

        event.setLocation(swappedX, swappedY);

        return event;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        // A copy is changed and then recycled, so the caller's event keeps its real coordinates.
        MotionEvent copy = MotionEvent.obtain(event);
        boolean intercept = super.onInterceptTouchEvent(swapTouchEvent(copy));
        copy.recycle();
        return intercept;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        MotionEvent copy = MotionEvent.obtain(event);
        boolean handled = super.onTouchEvent(swapTouchEvent(copy));
        copy.recycle();
        return handled;
    }
}
