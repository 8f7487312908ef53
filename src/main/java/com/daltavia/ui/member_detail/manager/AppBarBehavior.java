/*
 * Clamps how far an AppBarLayout can be offset upward: at most its total scroll range minus the
 * CoordinatorLayout's measured height. Each layout pass recomputes that limit from measured sizes.
 * Every offset the base behavior applies goes through setTopAndBottomOffset, which clamps it
 * against the limit.
 */
package com.daltavia.ui.member_detail.manager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.appbar.AppBarLayout;

/**
 * 限制 AppBarLayout 的最大偏移量，偏移量不超过可滚动范围减去 CoordinatorLayout 的高度。
 **/
public class AppBarBehavior extends AppBarLayout.Behavior {
    /**
     * Upper bound, in pixels, on the magnitude of the offset; computed values are never negative.
     * While it is 0 (before the first layout, or when the bar is short) every offset is forced to
     * 0, so the bar stays put.
     */
    public int scrollOffsetLimit = 0;

    public AppBarBehavior() {
    }

    public AppBarBehavior(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public boolean setTopAndBottomOffset(int offset) {
        // Any offset whose magnitude reaches the limit becomes -limit; e.g. a range of 1500 px in
        // a 1000 px parent gives a limit of 500, so -700 becomes -500.
        if (scrollOffsetLimit <= Math.abs(offset)) {
            return super.setTopAndBottomOffset(-scrollOffsetLimit);
        }
        return super.setTopAndBottomOffset(offset);
    }

    public final void updateScrollOffsetLimit(CoordinatorLayout coordinatorLayout, AppBarLayout appBarLayout) {
        int coordinatorLayoutHeight = coordinatorLayout.getMeasuredHeight();
        // Uses the measured height, so the parent must have been measured first; a scroll range
        // smaller than the parent height gives a negative result, which is clamped to 0.
        int offsetLimit = appBarLayout.getTotalScrollRange() - coordinatorLayoutHeight;
        scrollOffsetLimit = offsetLimit < 0 ? 0 : offsetLimit;
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout child, int layoutDirection) {
        // Runs before the base layout so that any offset the base layout applies is clamped
        // against a limit matching the current sizes.
        updateScrollOffsetLimit(parent, child);
        return super.onLayoutChild(parent, child, layoutDirection);
    }

    @Override
    public boolean onMeasureChild(CoordinatorLayout parent, AppBarLayout child, int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        return super.onMeasureChild(parent, child, parentWidthMeasureSpec, widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }


    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return super.onTouchEvent(parent, child, ev);
    }
}
