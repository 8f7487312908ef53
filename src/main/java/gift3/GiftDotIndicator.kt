/*
 * Shows one small dot per gift page in a LinearLayout and marks the current page's dot as
 * selected. dotCount and selectedIndex are shared by every method. setDotCount and selectIndex
 * clamp the index and then post a full rebuild to the layout's message queue. Page changes from an
 * attached GiftPagerSnapHelper only restyle the existing dots without rebuilding them. With a
 * count of 0 or 1, no dots are shown.
 */
package gift3

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import app.live.floating.ScreenUtils
import com.daltavia.business.gift.common.R
import com.daltavia.business.gift.common.widget.GiftPagerSnapHelper
import app.logging.Logger2

class GiftDotIndicator(
    private var context: Context,
    private var dotsLayout: LinearLayout?,
    private var grayStyle: Boolean
) {
    val TAG = GiftDotIndicator::class.java.simpleName
    private var dotCount = 0
    private var selectedIndex = 0

    /**
     * Clears all dots first, so a count of 0 or 1 leaves the layout empty; dots are added before
     * styleDot because its cast needs the LinearLayout.LayoutParams that addView creates.
     */
    private fun buildDots() {
        dotsLayout?.removeAllViews()
        if (dotCount > 1) {
            for (i in 0 until dotCount) {
                val mDotImg = View(context)
                if (grayStyle) {
                    mDotImg.setBackgroundResource(R.drawable.gift_bg_panel_gray_indicator)
                } else {
                    mDotImg.setBackgroundResource(R.drawable.gift_bg_panel_white_indicator)
                }
                dotsLayout?.addView(mDotImg, i)
                styleDot(mDotImg, i == selectedIndex, true)
            }
            Logger2.debug(TAG, dotCount.toString())
            refreshView2()
        }
    }

    @Suppress("SameParameterValue")
    private fun styleDot(view: View, selected: Boolean, adjust: Boolean = false) {
        val dotParams = view.layoutParams as LinearLayout.LayoutParams
        dotParams.width = ScreenUtils.dp2px(4f)
        dotParams.height = ScreenUtils.dp2px(4f)
        if (adjust) {
            dotParams.gravity = Gravity.CENTER
            dotParams.weight = 1F
            dotParams.leftMargin = ScreenUtils.dp2px(4f)
            dotParams.rightMargin = ScreenUtils.dp2px(4f)
        }
        view.layoutParams = dotParams
        view.isSelected = selected
    }

    /**
     * Forces a relayout and redraw, then posts a step that marks the selectedIndex child as
     * selected once pending layout has run; it never clears other dots.
     */
    private fun refreshView2() {
        Logger2.info(TAG, "refreshView() ")
        if (dotCount > 1) {
            dotsLayout?.let { layout ->
                layout.requestLayout()
                layout.postInvalidate()
                layout.post {
                    layout.getChildAt(selectedIndex)?.let {
                        it.isSelected = true
                    }
                }
            }
        }
    }

    /**
     * Deselects every dot and then selects one, without rebuilding the row.
     */
    private fun checkOneDot(position: Int) {
        Logger2.debug(TAG, "checkOneDot :: position = $position")
        dotsLayout?.let {
            val childCount = dotsLayout?.childCount ?: 0
            // Positions from 0 to childCount are kept and any other value falls back to 0, e.g. -1
            // with five dots selects dot 0.
            val checkIdx =
                if (position >= 0 && position <= childCount) {
                    position
                } else {
                    0
                }
            Logger2.debug(TAG, "checkOneDot :: checkIdx = $checkIdx")
            (0 until childCount).forEach { index ->
                it.getChildAt(index)?.let { child ->
                    styleDot(child, false)
                }
            }
            it.getChildAt(checkIdx)?.let { child ->
                styleDot(child, true)
            }
            refreshView2()
        }
    }

    /**
     * 设置有几个点
     */
    fun setDotCount(count: Int, hightIndex: Int) {
        // Negative input is ignored, and an unchanged count and index pair returns early, so
        // repeated calls do not rebuild the dots.
        if (count < 0 || hightIndex < 0) return
        if (dotCount == count && selectedIndex == hightIndex) return
        dotCount = count
        // An index past the end is clamped to the last dot, e.g. count 3 with hightIndex 5 selects
        // 2.
        selectedIndex = if (hightIndex < count) {
            hightIndex
        } else {
            count - 1
        }
        // The rebuild is deferred to the layout's message queue, and nothing happens if dotsLayout
        // is null.
        dotsLayout?.post { buildDots() }
        Logger2.info(TAG, "setDotCount :: count = $count, hightIndex = $hightIndex")
    }

    /**
     * Clamps the index against dotCount the same way but has no early return, so every call
     * rebuilds all dots.
     */
    fun selectIndex(index: Int) {
        selectedIndex = if (index < dotCount) {
            index
        } else {
            dotCount - 1
        }
        dotsLayout?.post { buildDots() }
    }

    fun attachRecyclerPager(helper: GiftPagerSnapHelper?) {
        helper?.addPageChangeListener(object : GiftPagerSnapHelper.OnPageChangeListener {
            override fun onPageChanged(index: Int) {
                // The raw page index is stored without clamping; checkOneDot does its own bounds
                // check against the number of child views.
                selectedIndex = index
                checkOneDot(index)
                Logger2.debug(TAG, "attachRecyclerPager :: index = $index")
            }
        })
    }
}
