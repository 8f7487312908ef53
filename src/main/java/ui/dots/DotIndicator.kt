/*
 * Draws a row of small dot views inside a LinearLayout and keeps one dot selected to follow a
 * paged view. setDotCount, setDark and setCurrentIndex only update state and post drawDots to the
 * container. drawDots rebuilds every dot from dotCount, dark and selectedIndex. attachPager
 * instead restyles the existing dots in place through checkOneDot on each page change. The
 * selection is shown through View.isSelected.
 */
package ui.dots

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.gift.widget.recyclerPager.ViewPagerSnapHelper
import app.logging.Logger2

/**
 * class DotIndicator
 *
 * 点指示器
 */
class DotIndicator {

    private var context: Context
    private var dotsContainer: LinearLayout?
    private var selectedIndex = 0
    private val TAG: String = DotIndicator::class.java.simpleName
    private var dotCount = 0
    /**
     * Picks one of the two dot backgrounds in drawDots; a change only shows up on the next redraw.
     */
    private var dark = false

    constructor(context: Context, dotsContainer: LinearLayout?, isDark: Boolean) {
        this.context = context
        this.dotsContainer = dotsContainer
        dark = isDark
    }

    /**
     * fun attachPager
     *
     * 绑定
     */
    fun attachPager(snapHelper: ViewPagerSnapHelper?) {
        snapHelper?.setPageChangeListener(object : ViewPagerSnapHelper.PageChangeListener {
            override fun onPageSelected(index: Int) {
                // selectedIndex is updated first so that refreshView inside checkOneDot selects
                // the same dot again.
                selectedIndex = index
                checkOneDot(index)
                Logger2.info(TAG, "attachRecyclerPager :: index = $index")
            }

        })
    }

    /**
     * fun checkOneDot
     *
     * 选中指定位置的点
     */
    fun checkOneDot(index: Int) {
        Logger2.info(TAG, "checkOneDot :: position = $index")
        // An index below 0 or above childCount falls back to 0; for example, with 5 dots, an index
        // of -1 or 6 selects dot 0.
        dotsContainer?.let { dotsContainer ->
            val checkIdx = if (index < 0 || index > dotsContainer.childCount) 0 else index
            Logger2.info(TAG, "checkOneDot :: checkIdx = $checkIdx")

            // 取消全部选中
            for (idx in 0 until dotsContainer.childCount) {
                dotsContainer.getChildAt(idx)?.let {
                    styleDot(it, selected = false)
                }
            }
            // 选中点
            dotsContainer.getChildAt(checkIdx)?.let {
                styleDot(it, selected = true)
            }

            // refreshView later selects the dot at selectedIndex again; checkOneDot does not
            // change that field itself.
            refreshView()
        }
    }

    /**
     * fun drawDots
     *
     * 绘制点
     */
    fun drawDots() {
        // All dots are rebuilt from scratch each time; with a count of 0 or 1 the container stays
        // empty and refreshView is skipped.
        dotsContainer?.removeAllViews()
        val count = dotCount
        //将数据数量添加到容器内
        if (count > 1) {
            for (i in 0 until count) {
                val view = View(context)
                //设置图片背景
                if (dark) {
                    view.setBackgroundResource(R.drawable.yd_gift_panel_gray_dot_indicator_item_black)
                } else {
                    view.setBackgroundResource(R.drawable.yd_gift_panel_gray_dot_indicator_item)
                }
                //添加到容器
                dotsContainer?.addView(view, i)
                // isInit sets gravity, weight 1 and 4dp side margins only when the dot is created;
                // later restyles change only size and selection.
                styleDot(view, i == selectedIndex, true)
            }
            Logger2.info(TAG, dotCount.toString())
            refreshView()
        }
    }

    /**
     * fun refreshView
     *
     * 刷新
     */
    private fun refreshView() {
        Logger2.error(TAG, "refreshView() ")
        if (dotCount > 1) {
            dotsContainer?.let {
                it.requestLayout()
                it.postInvalidate()
                // The posted step runs after the requested layout and sets isSelected again on the
                // dot at selectedIndex.
                it.post {
                    it.getChildAt(selectedIndex)?.isSelected = true
                }
            }
        }
    }

    /**
     * fun setCurrentIndex
     *
     * 设置当前选中点
     */
    fun setCurrentIndex(index: Int) {
        // An index past the end is clamped to the last dot, so dotCount 4 with index 9 gives 3;
        // negative indexes are stored unchanged.
        if (index < dotCount) {
            selectedIndex = index
        } else {
            selectedIndex = dotCount - 1
        }

        // Drawing is posted to the container's queue, so it runs later on the UI thread and uses
        // the state as it is at that time.
        dotsContainer?.post {
            drawDots()
        }
    }

    /**
     * fun setDark
     *
     * 设置点模式
     */
    fun setDark(isDark: Boolean) {
        dark = isDark

        dotsContainer?.post {
            drawDots()
        }
    }

    /**
     * fun setDotCount
     *
     * 设置点数量
     */
    fun setDotCount(count: Int, hightIndex: Int) {
        // Negative values are rejected, and an unchanged count and index skip the redraw.
        if (count < 0 || hightIndex < 0) {
            return
        }

        if (dotCount == count && selectedIndex == hightIndex) {
            return
        }

        dotCount = count
        // A hightIndex past the end is clamped to count - 1, so count 3 with hightIndex 5 gives 2;
        // count 0 sets selectedIndex to -1.
        if (hightIndex < count) {
            selectedIndex = hightIndex
        } else {
            selectedIndex = count - 1
        }

        dotsContainer?.post {
            drawDots()
        }
        Logger2.error(TAG, "setDotCount :: count = $count, hightIndex = $hightIndex")
    }

    private fun styleDot(v: View, selected: Boolean, isInit: Boolean = false) {
        // The cast expects v to already have LinearLayout params, which dots added through addView
        // in drawDots get by default.
        val layoutParams = v.layoutParams as LinearLayout.LayoutParams
        layoutParams.width = DisplayUtils.dp2px(4f)
        layoutParams.height = DisplayUtils.dp2px(4f)
        if (isInit) {
            layoutParams.gravity = Gravity.CENTER
            layoutParams.weight = 1f
            layoutParams.leftMargin = DisplayUtils.dp2px(4f)
            layoutParams.rightMargin = DisplayUtils.dp2px(4f)
        }
        v.layoutParams = layoutParams
        v.isSelected = selected
    }
}
