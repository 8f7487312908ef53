/*
 * A SmartTabLayout that can refuse touch input. In the SCALE and SPREAD modes it builds its tabs
 * through ItemTabLayoutDot and installs a TabScaleTransformer as the pager's page transformer.
 * Mode, sizes and text color are read only when setViewPager(context, ...) runs, so their setters
 * must be called before it, and later calls do not reach tabs already built. The pager kept from
 * that call bounds later text updates, and the transformer it creates is the one
 * setShowDotTextTabIndex forwards to.
 */
package com.daltavia.view.tablayout

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.daltavia.core.uikit.view.TabScaleTransformer

import me.daltavia.R.id

class ScaleTabLayout : SmartTabLayout {
    /**
     * Any value other than SCALE or SPREAD skips both the custom tab provider and the transformer,
     * leaving SmartTabLayout's default tabs.
     */
    private var mTabMode: String = SCALE

    private var defaultSize = 14f

    private var selectedSize = 20f

    private var defaultTextColor: String? = null

    // 支持关闭点击事件
    private var mIsOnTouchEvent = true

    private var mViewPager: ViewPager? = null

    // 缩放动画和基础数据
    private var mTransformer: TabScaleTransformer? = null

    companion object {
        const val SCALE = "scale"
        const val SPREAD = "spread"
    }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // While disabled, the inherited touch handling is skipped entirely and the event is
        // reported as not consumed.
        return if (mIsOnTouchEvent) super.onTouchEvent(ev) else false
    }

    fun setDefaultTextColor(defaultTextColor: String?) {
        this.defaultTextColor = defaultTextColor
    }

    fun setIsOnTouchEvent(isOnTouchEvent: Boolean) {
        this.mIsOnTouchEvent = isOnTouchEvent
    }

    fun setShowDotTextTabIndex(needShowDotTabIndex: Int = -1) {
        // This does nothing until setViewPager has created a transformer; the default of -1 is
        // passed through unchanged.
        mTransformer?.setCurrentPosition(needShowDotTabIndex)
    }

    fun setTabLayoutMode(mode: String) {
        this.mTabMode = mode
    }

    fun setTabSize(defaultSize: Float, selectedSize: Float) {
        this.defaultSize = defaultSize
        this.selectedSize = selectedSize
    }

    fun setTabText(position: Int, text: String) {
        // Compares against the pager adapter's page count, which matches the tab count; with no
        // pager attached the bound is zero, so nothing is updated.
        if (position < mViewPager?.adapter?.count ?: 0) {
            val itemView: View? = getTabAt(position)
            if (itemView != null) {
                val tvTabText: TextView? = itemView.findViewById(me.daltavia.R.id.tv_tab_text) as TextView?
                tvTabText?.text = text
            }
        }
    }

    fun setViewPager(
        context: Context?,
        viewPager: ViewPager?,
        tabTitiles: List<String>?,
        tabMarginWidth: Int = 0
    ) {
        // Null or empty input turns the whole call into a no-op, leaving any previously bound
        // pager in place.
        if (context != null &&
            viewPager != null &&
            tabTitiles != null &&
            tabTitiles.isNotEmpty()
        ) {

            if (mTabMode == SCALE || mTabMode == SPREAD) {
                val layoutDot = ItemTabLayoutDot(context, tabTitiles, mTabMode, tabMarginWidth)
                setCustomTabView(layoutDot)

                // The adapter is read at this moment, so an adapter set on the pager afterward is
                // not the one handed to the transformer.
                mTransformer = TabScaleTransformer(this, viewPager.adapter, selectedSize, defaultSize, defaultTextColor)
                viewPager.setPageTransformer(true, mTransformer)
            }
            mViewPager = viewPager

            // Binding happens last so that the custom tab provider is already installed when the
            // inherited method builds the tabs.
            setViewPager(viewPager)
        }
    }
}
