/*
 * Restyles the tab that matches each transformed ViewPager page, driven by the page's position.
 * The restyle covers the title's size, weight and color, and the margins and visibility of its
 * count and dot badges. transformPage finds the tab through the adapter and tab layout, then posts
 * updateTabStyle to the title's queue with the position captured at call time. setCurrentPosition
 * marks the selected tab, which decides whether badges are moved or hidden.
 */
package com.daltavia.core.uikit.view

import android.graphics.Color
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.daltavia.core.uikit.R

import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.live.group.view.IViewPagerTransformer
import uikit.refresh.UiKitLogHolder
import kotlin.math.abs

class TabScaleTransformer(
    val tabLayout: SmartTabLayout?,
    val pagerAdapter: PagerAdapter?,
    private val selectedTextSize: Float,
    private val normalTextSize: Float,
    private val normalColor: String?,
    private var selectedColor: String? = null,
    private var showCounts: Boolean = false
) : ViewPager.PageTransformer {

    private val tag = TabScaleTransformer::class.java.simpleName

    /**
     * Index of the selected tab, -1 until setCurrentPosition is called; compared against the
     * resolved tab index.
     */
    private var currentPosition = -1
    /**
     * Negative pixel offset for the count badge margins, computed once at construction.
     */
    private val offsetMargin = -DisplayUtils.dp2px(2f)
    private var transformers: List<IViewPagerTransformer>? = null

    fun setCurrentPosition(position: Int) {
        currentPosition = position
    }

    override fun transformPage(page: View, position: Float) {

        //根据adapter拿到tab位置，然后设置缩放
        var tab = pagerAdapter?.getItemPosition(page)?: 0

        UiKitLogHolder.getLogger().info(tag, "transformPage :: position = $position, tab = $tab" )

        // A negative adapter result is replaced by that result plus one, so -1 becomes tab 0; a
        // null adapter gives 0.
        if (tab < 0) {
            tab = pagerAdapter?.let {
                it.getItemPosition(page) + 1
            }?: 0
        }

        // ScaleTabLayout's tabs name their text tv_tab_text, CustomTabProvider's name it title.
        val tabTitle = tabLayout?.getTabAt(tab)?.findViewById<TextView>(R.id.tv_tab_text)
            ?: tabLayout?.getTabAt(tab)?.findViewById(R.id.title)
        val tabDot = tabLayout?.getTabAt(tab)?.findViewById<TextView>(R.id.tv_dot)
        val tabCount = tabLayout?.getTabAt(tab)?.findViewById<TextView>(R.id.tv_count)
        // Without a title the method returns before posting any style update.
        if (tabTitle == null) return
        // Posting defers the restyle to a later main-thread turn; each call posts its own update
        // and these run in order.
        tabTitle.post {
            updateTabStyle(position, tabTitle, this, tab, tabCount, tabDot)
        }

        transformers?.takeIf {
            it.isNotEmpty()
        }?.forEach {
            it.transformPage(page, position)
        }
    }

    companion object {
        /**
         * Reads the transformer's private fields through the passed instance. Position 0 means the
         * page is centered and ±1 means one page away.
         */
        fun updateTabStyle(
            position: Float, tabTitle: TextView, tabScaleTransformer: TabScaleTransformer, tab: Int, tabCount: TextView?, tabDot: TextView?
        ) {
            if (position in -1f..1f) {
                // Size falls linearly from selected to normal: with 18 and 14 sp, position 0.5
                // gives 18 - 2 = 16 sp, and ±1 gives 14.
                val scale = tabScaleTransformer.selectedTextSize - abs((tabScaleTransformer.selectedTextSize - tabScaleTransformer.normalTextSize) * position)
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, scale)


                if (tabScaleTransformer.currentPosition == tab &&  tabCount != null && tabCount.visibility == View.VISIBLE) {
                    var layoutParams = tabCount.layoutParams as? RelativeLayout.LayoutParams
                    layoutParams?.let {
                        // With offsetMargin -4px, position 0 gives bottom -8 - 16 = -24 and start
                        // -4 - 8 = -12; position 1 gives -8 and -4, the values the out-of-range
                        // branch sets.
                        val bottomMargin =  (tabScaleTransformer.offsetMargin * 2 - abs(tabScaleTransformer.offsetMargin * 4 * (1 - position))).toInt()
                        val marginStart =  (tabScaleTransformer.offsetMargin - abs(tabScaleTransformer.offsetMargin * 2 * (1 - position))).toInt()
                        it.bottomMargin = bottomMargin
                        it.marginStart = marginStart
                        tabCount.layoutParams = it
                    }
                }
                if (position == 0f) {
                    // A centered page whose tab is not the selected one hides its badges; the
                    // showCounts block below can make them visible again.
                    if (tabScaleTransformer.currentPosition == -1 || tabScaleTransformer.currentPosition != tab) {
                        //非当前选中的tab隐藏红点和数字
                        tabDot?.visibility = View.INVISIBLE
                        tabCount?.visibility = View.INVISIBLE
                    }
                }
            } else {
                // Pages beyond one page away get the normal size, and the selected tab's count
                // returns to its position-1 margins.
                tabTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabScaleTransformer.normalTextSize)
                if (tabScaleTransformer.currentPosition == tab) {
                    var layoutParams = tabCount?.layoutParams as? RelativeLayout.LayoutParams
                    layoutParams?.let {
                        val bottomMargin =  tabScaleTransformer.offsetMargin * 2
                        val marginStart =  tabScaleTransformer.offsetMargin
                        it.bottomMargin = bottomMargin
                        it.marginStart = marginStart
                        tabCount?.layoutParams = it
                    }
                }
            }

            // Bold and the selected color both apply within 0.7 of center, so they switch at the
            // same point of a swipe.
            if (position >= -0.7 && position <= 0.7) {
                tabTitle.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            } else {
                tabTitle.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            }
            if (!tabScaleTransformer.normalColor.isNullOrEmpty()) {
                // The normal color is set first and the selected color overrides it;
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
                tabTitle.setTextColor(Color.parseColor(tabScaleTransformer.normalColor))
            }
            if (position >= -0.7 && position <= 0.7 && !tabScaleTransformer.selectedColor.isNullOrEmpty()) {
                tabTitle.setTextColor(Color.parseColor(tabScaleTransformer.selectedColor))
            }

            if (tabScaleTransformer.showCounts) {
                //根据文字控制红点和数字的显示，空或为0时隐藏
                val dotText = tabDot?.text?.toString()
                // A badge shows only when its text is non-empty and not "0"; this runs last, so it
                // overrides the hiding above.
                val isShowDot = !dotText.isNullOrEmpty() && dotText != "0"
                tabDot?.visibility = if (isShowDot) View.VISIBLE else View.INVISIBLE

                val countText = tabCount?.text?.toString()
                val isShowCount = !countText.isNullOrEmpty() && countText != "0"
                tabCount?.visibility = if (isShowCount) {
                    View.VISIBLE
                } else {
                    View.INVISIBLE
                }
            }
        }
    }
}
