/*
 * Spaces RecyclerView items so the first and last get a wide edge margin and the rest an inner
 * margin, by setting each child's layout margins rather than filling the offsets rect.
 */
package com.daltavia.ui.me.view.centerrecyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daltavia.common.utils.DensityUtils;

public class GalleryItemDecoration extends RecyclerView.ItemDecoration {

    public int edgeMargin;
    public int innerMargin = 0;

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The edge margin is computed once, in dp: the screen width minus 100dp, converted to dp
        // and halved. A 360dp screen gives (360 − 100) / 2 = 130dp. A value set beforehand skips
        // this step.
        if (edgeMargin == 0) {
            int screenWidthDp = DensityUtils.px2dp(DensityUtils.getScreenWidth(view.getContext()) - DensityUtils.dp2px(100));
            edgeMargin = screenWidthDp / 2;
        }

        int itemPosition = parent.getChildAdapterPosition(view);
        int totalCount = parent.getAdapter().getItemCount();

        int leftMargin = itemPosition == 0 ? DensityUtils.dp2px(edgeMargin) : DensityUtils.dp2px(innerMargin);
        // A list with one item gives that item the edge margin on both sides.
        int rightMargin = itemPosition == totalCount - 1 ? DensityUtils.dp2px(edgeMargin) : DensityUtils.dp2px(innerMargin);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
        // The vertical margins of 10 are raw pixels, while the horizontal ones are converted from
        // dp.
        layoutParams.setMargins(leftMargin, 10, rightMargin, 10);
        view.setLayoutParams(layoutParams);

        // The spacing comes from the margins set above, and outRect is left to the default
        // implementation.
        super.getItemOffsets(outRect, view, parent, state);
    }

}
