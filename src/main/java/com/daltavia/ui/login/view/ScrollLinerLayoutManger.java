package com.daltavia.ui.login.view;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Extends a LinearLayoutManager whose smoothScrollToPosition scrolls at a speed set by the speed
 * field.
 */
public class ScrollLinerLayoutManger extends LinearLayoutManager {
    public Context context;
    public LinearSmoothScroller smoothScroller;

    public float speed = 27; //滚动速度值

    public ScrollLinerLayoutManger(Context context) {
        super(context);
        this.context = context;
        // One scroller instance is made here and reused for every smooth scroll.
        smoothScroller = new LinearSmoothScroller(context) {
            @Override
            public PointF computeScrollVectorForPosition(int targetPosition) {
                // Delegates to the layout manager so the scroller knows which direction leads to
                // the target.
                return ScrollLinerLayoutManger.this.computeScrollVectorForPosition(targetPosition);
            }

            @Override
            public float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The return value is milliseconds per pixel, so a larger speed scrolls more
                // slowly. For example, 27 at density 3 gives 9 ms per pixel.
                return speed / displayMetrics.density;
            }
        };
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The target must be set on each call, because the same scroller instance carries the
        // previous target.
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);
    }
}
