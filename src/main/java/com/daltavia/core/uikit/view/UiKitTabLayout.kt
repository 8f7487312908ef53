/*
 * Wraps SmartTabLayout so that a ViewPager's tabs can be built by CustomTabProvider and animated
 * by TabScaleTransformer, and so that touches on the strip itself can be turned off. Mode, text
 * sizes and text colors are only read when setViewPager builds the provider and transformer, so
 * set them before that call. The setters for tab text and color work only after setViewPager has
 * stored the pager. Before that the bound they check is 0.
 */
package com.daltavia.core.uikit.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.TextView
import androidx.viewpager.widget.ViewPager
import com.ogaclejapan.smarttablayout.SmartTabLayout
import com.daltavia.core.uikit.R

class UiKitTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SmartTabLayout(
    context,
    attrs,
    defStyleAttr
) {
    /**
     * setViewPager only installs the custom tabs and the transformer when the mode equals one of
     * these two strings. Any other mode falls through to plain SmartTabLayout tabs.
     */
    companion object {
        const val SCALE = "scale"
        const val SPREAD = "spread"
    }

    /**
     * Stays null until setViewPager runs in SCALE or SPREAD mode. Until then,
     * setShowDotTextTabIndex does nothing.
     */
    private var mTransformer: TabScaleTransformer? = null
    private var mViewPager: ViewPager? = null
    private var mTabMode = SCALE

    /**
     * Passed as given to CustomTabProvider and TabScaleTransformer. Changing these after
     * setViewPager does not reach objects already built.
     */
    var defaultTextColor: String? = null // 未选中字体颜色
    var selectedTextColor: String? = null // 选中字体颜色
    private var defaultSize = 14f // 未选中字体大小
    private var selectedSize = 20f // 选中字体大小
    private var mIsOnTouchEvent = true


    /**
     * When disabled, this returns false so the strip does not consume the event. Touches that are
     * dispatched to the child tab views are not blocked here.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (mIsOnTouchEvent) {
            super.onTouchEvent(ev)
        } else {
            false
        }
    }

    fun setIsOnTouchEvent(mIsOnTouchEvent: Boolean) {
        this.mIsOnTouchEvent = mIsOnTouchEvent
    }

    /**
     * The index, including the default -1, goes straight to the transformer. Before a transformer
     * exists, the call is ignored.
     */
    fun setShowDotTextTabIndex(index: Int = -1) {
        mTransformer?.setCurrentPosition(index)
    }

    /**
     * Only takes effect for a later setViewPager call.
     */
    fun setTabLayoutMode(tabMode: String) {
        mTabMode = tabMode
    }

    /**
     * 设置字体大小
     * @param defaultSize 未选中字体大小
     * @param selectedSize 选中字体大小
     */
    fun setTabSize(defaultSize: Float, selectedSize: Float) {
        // The transformer receives these sizes by value in setViewPager, so calling this
        // afterwards does not affect the current pager.
        this.defaultSize = defaultSize
        this.selectedSize = selectedSize
    }

    fun setTabText(index: Int, desc: String) {
        // The bound is the pager adapter's page count, which matches the tab count, so any existing
        // tab is updated whether or not its page view has been created.
        if (index < (mViewPager?.adapter?.count ?: 0)) {
            getTabAt(index)?.findViewById<TextView>(R.id.title)?.text = desc
        }
    }

    fun setTabTextColor(index: Int, color: String) {
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse. That
        // happens only once the index is within the page count.
        if (index < (mViewPager?.adapter?.count ?: 0)) {
            getTabAt(index)?.findViewById<TextView>(R.id.title)
                ?.setTextColor(Color.parseColor(color))
        }
    }

    fun setViewPager(
        context: Context?,
        mViewPager: ViewPager?,
        list: List<String>?,
        margin: Int = 0,
        showCounts: Boolean = false
    ) {
        // On any missing input the method returns before storing the pager, so an earlier binding
        // and its tabs stay as they were.
        if (context == null || mViewPager == null || list == null || list.isEmpty()) {
            return
        }
        if (mTabMode == SCALE || mTabMode == SPREAD) {
            setCustomTabView(
                CustomTabProvider(
                    context,
                    list,
                    mTabMode,
                    margin,
                    defaultTextColor
                )
            )
            // Built with the current size and color fields and the pager's adapter, so the adapter
            // should be set on the pager before this call.
            mTransformer = TabScaleTransformer(
                this,
                mViewPager.adapter,
                selectedSize,
                defaultSize,
                defaultTextColor,
                selectedTextColor,
                showCounts
            )
            // Passing true reverses the pager's child drawing order while the transformer is
            // active.
            mViewPager.setPageTransformer(true, mTransformer)
        }
        // Stored before the tabs are built so that setTabText and setTabTextColor can bound their
        // index by this pager's adapter.
        this@UiKitTabLayout.mViewPager = mViewPager
        // Resolves to SmartTabLayout's one-argument setViewPager, which creates the tabs.
        // setCustomTabView ran first so that these tabs come from the custom provider.
        this.setViewPager(mViewPager)
    }
}
