/*
 * Lays out a staggered grid that can size itself to its content when a RecyclerView is
 * wrap_content. When neither measure spec is EXACTLY, onMeasure discards recycler caches and
 * measures items one by one through measureChild, which writes each size into the shared
 * measuredSize buffer. It then deals the item sizes into columns, always adding to the shortest
 * one, and reports the tallest column plus padding as the height. forceInsetsDirty uses reflection
 * so that RecyclerView recomputes decoration insets around each measurement; after one failure,
 * the reflection is turned off for every instance.
 */
package com.daltavia.ui.member_detail.manager;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.lang.reflect.Field;

/**
 * A StaggeredGridLayoutManager that allocates the right size to children in
 * "wrap content" scenarios.
 *
 * @see StaggeredGridLayoutManager
 */
public class FullyStaggeredGridLayoutManager extends
        StaggeredGridLayoutManager {


    /**
     * When true, no item is measured and every item takes whatever measuredSize already holds,
     * normally the defaults from cacheDefaultSize.
     */
    public boolean measureDisabled;

    /**
     * Separate from the superclass span count and set by callers; the column pass divides by it,
     * so it must be positive whenever there are items.
     */
    public int spanCount = 0;

    /**
     * Output buffer {width, height} reused by every measureChild call; a missing item leaves the
     * previous values in place.
     */
    public final int[] measuredSize = new int[2];
    /**
     * Best-effort reflection to avoid reflection after failure.
     */
    public static boolean insetsReflectionEnabled = true;
    /**
     * Best-effort reflected <code>LayoutParams</code> insets dirty field.
     */
    public static Field insetsDirtyField;

    /**
     * Default item size used while no item has been measured yet.
     */
    public int defaultItemSize = 100;

    /**
     * Main-axis size per adapter position, refilled on each pass; positions after an early break
     * stay 0.
     */
    public int[] itemSizes;

    public final Rect itemDecorRect = new Rect();

    public FullyStaggeredGridLayoutManager(
            Context context, AttributeSet attrs,
            int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * <code>mInsetsDirty</code> of <code>RecyclerView.LayoutParams</code> is package private,
     * so reflection is used to set it to true.
     */
    public static void forceInsetsDirty(RecyclerView.LayoutParams layoutParams) {
        if (!insetsReflectionEnabled) {
            return;
        }

        try {
            // The Field lookup is cached in a static, so it happens once per process.
            if (insetsDirtyField == null) {
                insetsDirtyField = RecyclerView.LayoutParams.class.getDeclaredField("mInsetsDirty");
                insetsDirtyField.setAccessible(true);
            }
            insetsDirtyField.set(layoutParams, true);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // The flag is static, so a failure disables the reflection for every instance until
            // the process restarts.
            disableReflection();
        }
    }

    public static int unspecifiedMeasureSpec() {
        // A size of 0 with UNSPECIFIED lets the child take its natural size along the scrolling
        // axis.
        return View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    }

    public final void cacheDefaultSize(int width, int height, boolean isVertical) {
        // Defaults are written only while both entries are 0, so real measurements already in the
        // buffer are never overwritten.
        if (measuredSize[0] != 0 || measuredSize[1] != 0) {
            return;
        }

        if (isVertical) {
            measuredSize[0] = width;
            measuredSize[1] = defaultItemSize;
        } else {
            measuredSize[0] = defaultItemSize;
            measuredSize[1] = height;
        }
    }

    @Override
    public void setOrientation(int orientation) {
        // A change of orientation swaps which axis is defaulted, so the buffer is cleared and
        // cacheDefaultSize refills it on the next measure.
        if (measuredSize != null && getOrientation() != orientation) {
            measuredSize[0] = 0;
            measuredSize[1] = 0;
        }

        super.setOrientation(orientation);
    }

    public final void measureChild(
            RecyclerView.Recycler recycler, int position,
            int width, int height, int[] dimensions) {
        final View v;
        try {
            v = recycler.getViewForPosition(position);
        } catch (IndexOutOfBoundsException e) {
            // Bail if asked for a missing item.
            return;
        }
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) v.getLayoutParams();

        final int horizontalPadding = getPaddingLeft() + getPaddingRight();
        final int verticalPadding = getPaddingTop() + getPaddingBottom();

        final int horizontalMargin = lp.leftMargin + lp.rightMargin;
        final int verticalMargin = lp.topMargin + lp.bottomMargin;

        // Marks the insets dirty so calculateItemDecorationsForChild recomputes decoration offsets
        // for this view instead of reusing stale ones.
        forceInsetsDirty(lp);
        calculateItemDecorationsForChild(v, itemDecorRect);

        final int horizontalDecoration = getLeftDecorationWidth(v) + getRightDecorationWidth(v);
        final int verticalDecoration = getTopDecorationHeight(v) + getBottomDecorationHeight(v);

        final int availableWidth = width;
        // The padding, margins and decoration are subtracted from the available size, so a
        // match_parent child gets only the width that is left.
        final int childWidthSpec = RecyclerView.LayoutManager.getChildMeasureSpec(
                availableWidth,
                horizontalPadding + horizontalMargin + horizontalDecoration,
                lp.width,
                canScrollHorizontally());

        final int availableHeight = height;
        final int childHeightSpec = RecyclerView.LayoutManager.getChildMeasureSpec(
                availableHeight,
                verticalPadding + verticalMargin + verticalDecoration,
                lp.height,
                canScrollVertically());

        v.measure(childWidthSpec, childHeightSpec);

        // Decorated size plus margins is the full space the item takes in the grid.
        dimensions[0] =
                getDecoratedMeasuredWidth(v) +
                        lp.leftMargin + lp.rightMargin;
        dimensions[1] =
                getDecoratedMeasuredHeight(v) +
                        lp.bottomMargin + lp.topMargin;

        // Dirtied again before recycling so the next real layout of this view recomputes its
        // insets.
        forceInsetsDirty(lp);
        recycler.recycleView(v);
    }

    public static void disableReflection() {
        insetsReflectionEnabled = false;
    }

    public final void skipItem(int itemIndex) {
        // Items beyond the item count are not measured.
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {

        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // UNSPECIFIED means no bound on that axis: the content size is reported as is instead of
        // being capped by min().
        final boolean measureWidth = widthMode != View.MeasureSpec.UNSPECIFIED;
        final boolean measureHeight = heightMode != View.MeasureSpec.UNSPECIFIED;
        final boolean measureWidthExactly = widthMode == View.MeasureSpec.EXACTLY;
        final boolean measureHeightExactly = heightMode == View.MeasureSpec.EXACTLY;
        final int unspecified = unspecifiedMeasureSpec();
        // Short-circuit for EXACTLY
        if (measureWidthExactly && measureHeightExactly) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);

            return;
        }

        boolean isVertical = getOrientation()
                == VERTICAL;
        // Seeds measuredSize with the cross-axis size and defaultItemSize on the main axis, for
        // use when measuring is disabled.
        cacheDefaultSize(widthSize, heightSize, isVertical);

        // Clears scrap and cached views so getViewForPosition binds fresh views for measuring.
        recycler.clear();

        int itemCount = state.getItemCount();
        int childCount = itemCount;
        // Every adapter item is measured, not only currently attached children. itemSizes is
        // reallocated on each measure pass.
        itemSizes = new int[childCount];
        int length = 0;
        int totalSize = 0;
        for (int i = 0; i < childCount; i++) {
            if (isVertical) {
                if (!measureDisabled) {
                    if (i < itemCount) {
                        measureChild(recycler, i, widthSize, unspecified, measuredSize);
                    } else {
                        skipItem(i);
                    }
                }
                // The item's height goes into its slot; only the first item's width is kept, as
                // the content width.
                itemSizes[i] = measuredSize[1];
                if (i == 0) {
                    totalSize = measuredSize[0];
                }
                if (measureHeight && length >= heightSize) {
                    break;
                }
            } else {
                if (!measureDisabled) {
                    if (i < itemCount) {
                        measureChild(recycler, i, unspecified, heightSize, measuredSize);
                    } else {
                        skipItem(i);
                    }
                }
                // In horizontal orientation widths are summed and the loop stops once they fill an
                // AT_MOST or EXACTLY width.
                totalSize += measuredSize[0];
                if (i == 0) {
                    length = measuredSize[1];
                }
                if (measureWidth && totalSize >= widthSize) {
                    break;
                }
            }
        }
        // Column heights: the first spanCount items open one column each, and each later item goes
        // to the shortest column, with ties going to the lowest index. For example, with two
        // columns and heights 100, 50 and 80, the columns become [100, 50] and then [100, 130].
        int[] heightArr = new int[spanCount];

        //分类，将item值归类到其对应的下标中
        for (int i = 0; i < childCount; i++) {
            int number = i % spanCount;
            if (i < spanCount) {
                heightArr[number] += itemSizes[i];
            } else {
                if (number < spanCount) {
                    int p = heightArr[0];
                    number = 0;
                    for (int j = 0; j < spanCount; j++) {
                        if (p > heightArr[j]) {
                            p = heightArr[j];
                            number = j;
                        }
                    }
                    heightArr[number] += itemSizes[i];
                }
            }
        }

        //冒泡排序 ， 从大到小，
        int temp;
        // Bubble sort in descending order, so heightArr[0] ends up as the tallest column (130 in
        // the example above).
        for (int i = 0; i < spanCount; i++) {
            for (int j = 0; j < spanCount - i - 1; j++) {
                if (heightArr[j] < heightArr[j + 1]) {
                    temp = heightArr[j];
                    heightArr[j] = heightArr[j + 1];
                    heightArr[j + 1] = temp;
                }
            }
        }

        // After the descending sort, the first entry is the tallest column, which becomes the
        // content height in vertical orientation.
        int resultSize = heightArr[0];

        // With AT_MOST the content width is capped by the spec; with UNSPECIFIED it is used as is.
        if (!measureWidthExactly) {
            int contentWidth = totalSize + (getPaddingLeft() + getPaddingRight());
            if (measureWidth) {
                widthSize = Math.min(contentWidth, widthSize);
            } else {
                widthSize = contentWidth;
            }

        }
        if (!measureHeightExactly) {
            // Vertical orientation uses the tallest column; horizontal uses the first item's
            // height times spanCount.
            int contentHeight = (isVertical ? resultSize : length * spanCount)
                    + (getPaddingTop() + getPaddingBottom());
            if (measureHeight) {
                heightSize = Math.min(contentHeight, heightSize);
            } else {
                heightSize = contentHeight;
            }
        }


        setMeasuredDimension(widthSize, heightSize);
    }
}
