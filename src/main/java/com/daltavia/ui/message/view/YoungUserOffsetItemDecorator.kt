/*
 * Item decoration that, for each laid-out child, moves its layout_card view inside the child's
 * ConstraintLayout and sets a bottom gap. Positions cycle through four placements: start edge, end
 * edge, then start and end again with a 20dp margin. The bottom gap alternates between 16dp and
 * 36dp. One ConstraintSet is shared across all calls.
 */
package com.daltavia.ui.message.view

import android.graphics.Rect
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.DensityUtils

/**
 * 青少年模式列表的 item 偏移, 按位置循环调整卡片的左右位置和底部间距
 */
class YoungUserOffsetItemDecorator : RecyclerView.ItemDecoration() {
    /**
     * Reused for every item; it is rebuilt from the current view each time, so constraints from
     * earlier items do not carry over.
     */
    @JvmField
    val constraintSet: ConstraintSet = ConstraintSet()

    /**
     * 在最底部, 每 2 个 item, 留出 36dp 的空白距离, 按顺序循环填充这个数组
     */
    @JvmField
    val bottomOffsets: List<Int> = listOf(
        DensityUtils.dp2px(16f), DensityUtils.dp2px(36f)
    )

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val lp = view.layoutParams as RecyclerView.LayoutParams
        val position = lp.viewAdapterPosition
        // A negative adapter position leaves the view unchanged and without offsets.
        if (position < 0) {
            return
        }

        (view as ConstraintLayout).run {
            // The cast above requires each item root to be a ConstraintLayout holding layout_card.
            constraintSet.clear(R.id.layout_card)
            constraintSet.clone(this)

            // Example: position 6 gives 6 % 4 = 2, so the card attaches to the start edge with a
            // 20dp margin.
            when (position % 4) {
                0 -> {
                    constraintSet.clear(R.id.layout_card, ConstraintSet.END)
                    constraintSet.connect(R.id.layout_card, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, DensityUtils.dp2px(0f))
                }
                1 -> {
                    constraintSet.clear(R.id.layout_card, ConstraintSet.START)
                    constraintSet.connect(R.id.layout_card, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, DensityUtils.dp2px(0f))
                }
                2 -> {
                    constraintSet.clear(R.id.layout_card, ConstraintSet.END)
                    constraintSet.connect(R.id.layout_card, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START, DensityUtils.dp2px(20f))
                }
                3 -> {
                    constraintSet.clear(R.id.layout_card, ConstraintSet.START)
                    constraintSet.connect(R.id.layout_card, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END, DensityUtils.dp2px(20f))
                }
            }
            constraintSet.applyTo(this)

            // Example: position 5 gives 5 % 2 = 1, which is 36dp. Even positions get 16dp.
            val bottomIndex = position % bottomOffsets.size
            outRect.bottom = bottomOffsets[bottomIndex]
        }
    }
}
