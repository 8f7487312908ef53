/*
 * Supplies SmartTabLayout with one inflated tab view per pager page and fills each tab's text from
 * the title list at that position. The mode string chooses the sizing. In SPREAD mode, a nonzero
 * margin width sets equal start and end margins on the tab's root layout, while zero makes each
 * tab a third of the screen width. SCALE mode leaves the inflated layout unchanged.
 */
package com.daltavia.view.tablayout

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import cn.iyidui.R

import com.ogaclejapan.smarttablayout.SmartTabLayout

import com.daltavia.common.utils.DensityUtils
import app.common.utils.SpUtils

import me.daltavia.R.id

/**
 * 结合 ScaleTabLayout 的工具类
 */
class ItemTabLayoutDot(
    private val mContext: Context,
    private val mTitiles: List<String>,
    private val mTabMode: String,
    private val tabMarginWidth: Int = 0
) : SmartTabLayout.TabProvider {
    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter):
            View {
        val itemView = LayoutInflater.from(mContext)
                .inflate(R.layout.item_tab_layout_text_dot, container, false)

        if (mTabMode == ScaleTabLayout.SCALE) {
            setScaleView(itemView)
        } else if (mTabMode == ScaleTabLayout.SPREAD) {
            setSpreadView(itemView, tabMarginWidth)
        }

        val textView = itemView.findViewById<TextView>(id.tv_tab_text)
        // The titles are indexed by pager position, so the list must hold at least as many entries
        // as the adapter has pages, or this lookup throws.
        textView.text = mTitiles[position]

        return itemView
    }

    private fun setScaleView(itemView: View) {
    }

    private fun setSpreadView(itemView: View?, spreadWidth: Int = 0) {
        // A nonzero spreadWidth is treated as dp and applied to both sides of the root layout; the
        // margins change only when the root's params support margins.
        if (spreadWidth != 0) {
            if (itemView == null) return
            val container = itemView.findViewById<RelativeLayout>(id.root) ?: return
            val params = itemView.findViewById<RelativeLayout>(id.root)?.layoutParams
            if (params is ViewGroup.MarginLayoutParams) {
                val spreadMargin = spreadWidth.toFloat()
                params.marginStart = DensityUtils.dp2px(spreadMargin)
                params.marginEnd = DensityUtils.dp2px(spreadMargin)
            }
            container.layoutParams = params
        } else {

            // Zero means size by screen width instead: with a 1080 px screen, each tab's root
            // becomes 360 px wide. If both the display metrics and the stored width read zero, the
            // tab keeps its inflated width.
            var width = mContext.resources.displayMetrics.widthPixels
            if (width == 0) {
                width = SpUtils.getScreenWidth(mContext)
            }

            if (width == 0 || itemView == null) return
            val params = itemView.findViewById<RelativeLayout>(id.root)?.layoutParams
            params?.width = width / 3
        }
    }

    fun getTabMarginWidth(): Int {
        return tabMarginWidth
    }
}
