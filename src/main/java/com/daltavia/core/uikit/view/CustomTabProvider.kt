/*
 * Supplies SmartTabLayout with tab views inflated from a shared item layout, one per title index.
 * Each tab is sized by tabMode: "scale" only sets an end margin, "spread" sets both side margins
 * and fixes the tab at a third of the screen width, and any other mode leaves the inflated layout
 * as it is. An optional color string then recolors the title text.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.viewpager.widget.PagerAdapter
import com.daltavia.common.utils.DisplayUtils as ScreenUtils
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.daltavia.core.uikit.R
import com.daltavia.core.uikit.databinding.UikitItemTabBinding
import com.daltavia.common.utils.DisplayUtils

/**
 * Builds the title tabs of a [SmartTabLayout], laid out by the given tab mode.
 */
class CustomTabProvider(
    private val context: Context,
    private val titles: List<String>,
    private val tabMode: String,
    private val margin: Int,
    private val tabTextColor: String?
) : SmartTabLayout.TabProvider {

    /**
     * The view is inflated without attaching it to the container, so SmartTabLayout adds it
     * itself; position must be a valid index into titles or the lookup throws.
     */
    override fun createTabView(container: ViewGroup, position: Int, adapter: PagerAdapter): View {
        val layoutInflater = LayoutInflater.from(context)
        val uikitItemTabBinding = UikitItemTabBinding.inflate(layoutInflater, container, false)
        val view = uikitItemTabBinding.root
        when (tabMode) {
            "scale" ->
                // Update margin end
                applyScaleMargin(view, margin)
            "spread" ->
                // Update width and margin
                applySpreadMargin(view, margin)
        }
        var title = titles[position]
        uikitItemTabBinding.title.text = title
        // Color.parseColor throws on a string it cannot parse, so a bad color string leaves the
        // layout's default text color instead of failing the tab.
        try {
            if (!tabTextColor.isNullOrEmpty()) {
                val parseColor = Color.parseColor(tabTextColor)
                uikitItemTabBinding.title.setTextColor(parseColor)
            }
        } catch (e: Exception) {
        }
        return view
    }

    private fun applyScaleMargin(root: View?, margin: Int) {
        // A zero margin keeps the margins the inflated layout already has.
        if (margin == 0) {
            return
        }
        val relativeLayout = root?.findViewById<RelativeLayout>(R.id.root) ?: return
        val lp = root.layoutParams
        if (lp is ViewGroup.MarginLayoutParams) {
            val params = lp
            params.marginEnd = ScreenUtils.dp2px(margin)
        }
        relativeLayout.layoutParams = lp
    }

    private fun applySpreadMargin(root: View?, margin: Int) {
        if (margin != 0) {
            root?.findViewById<RelativeLayout>(R.id.root)?.let {
                val lp = root.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    val params = lp
                    params.marginStart = ScreenUtils.dp2px(margin.toFloat())
                    params.marginEnd = ScreenUtils.dp2px(margin.toFloat())
                }
                it.layoutParams = lp
            }
        }
        // Width falls back to DisplayUtils when the display metrics report zero; on a 1080px-wide
        // screen each tab becomes 360px, so three tabs span it. This runs even when margin is
        // zero.
        var w = context.resources.displayMetrics.widthPixels
        if (w == 0) {
            w = DisplayUtils.screenWidth
        }
        if (w != 0) {
            val lp = root?.layoutParams
            lp?.width = w / 3
        }
    }
}
