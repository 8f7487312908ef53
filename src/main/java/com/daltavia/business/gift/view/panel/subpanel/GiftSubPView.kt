/*
 * Provides an abstract FrameLayout base for a gift sub-panel that shows gifts in a paged
 * RecyclerView, with a row of page dots underneath. Subclasses supply the root view, the pager and
 * the empty-state view. setData switches between the empty view and the pager, then hands the list
 * to initHorView or initVerView according to mOrientation. addIndicators connects a
 * GiftPagerSnapHelper to the pager and a GiftDotIndicator to that helper, and records page changes
 * in mCurrentPage. show and resetIndex put the pager, helper, dots and mCurrentPage back on page
 * 0.
 */
package com.daltavia.business.gift.view.panel.subpanel

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.RecyclerView

import com.daltavia.business.gift.common.bean.GiftBean
import com.daltavia.business.gift.common.panel.IGiftSubPanel
import com.daltavia.business.gift.common.widget.GiftPagerSnapHelper
import com.daltavia.business.gift.common.widget.GiftRecyclerViewPager
import com.daltavia.business.gift.view.panel.R

import gift3.GiftDotIndicator

import app.logging.Logger2

import app.panel.PageName

import com.daltavia.common.utils.DensityUtils as ScreenUtils

abstract class GiftSubPView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IGiftSubPanel {

    companion object {
        /**
         * Gifts per page; it sizes the snap helper's pages and is the divisor in the dot-count
         * calculation.
         */
        const val PAGE_ITEM_COUNT = 8
    }

    private val TAG = "GiftSubPanel"
    open var mAdapter: IGiftSubPanel.IAdapter<out RecyclerView.ViewHolder>? = null
    /**
     * Set by the snap helper's page listener, passed to setDotCount as the selected dot, and
     * cleared by resetIndex.
     */
    private var mCurrentPage = 0
    private var mDotIndicator: GiftDotIndicator? = null
    override var mOrientation: IGiftSubPanel.Orientation = IGiftSubPanel.Orientation.HORIZONTAL
    private var mSnapHelper: GiftPagerSnapHelper? = null
    override var mPanelType: PageName = PageName.VIDEO_ROOM
    var mData: ArrayList<GiftBean> = ArrayList()

    /**
     * Calls the subclass's abstract method during this class's construction, before any subclass
     * property initializers have run.
     */
    private var mView: View? = bindView()
    private var mGiftRecyclerView: GiftRecyclerViewPager? = getRecyclerView()
    /**
     * Row that holds the dots; addIndicators adds it to mView.
     */
    private var mIndicatorsLayout: LinearLayout? = LinearLayout(context)
    var mIsBlackBg: Boolean

    init {
        // No default style is applied, so the flag is false when attrs is null or the attribute is
        // missing.
        val typedArray: TypedArray = context.obtainStyledAttributes(attrs, R.styleable.GiftSubPanel, 0, 0)
        this.mIsBlackBg = typedArray.getBoolean(R.styleable.GiftSubPanel_gift_subPanel_isBlackBg, false)
        typedArray.recycle()
    }

    /**
     * i is the total gift count and isGray is passed to GiftDotIndicator. The setup block runs
     * only while the snap helper or the indicator is missing, but the delayed dot-count update
     * runs on every call.
     */
    fun addIndicators(i: Int, isGray: Boolean) {
        Logger2.debug(this.TAG, "addDotIndicators :: giftSize = " + i)
        val mRv = this.mGiftRecyclerView
        if (mRv != null && (this.mSnapHelper == null || mDotIndicator == null)) {

            val rvLp = mRv.layoutParams as FrameLayout.LayoutParams?
            if (rvLp != null) {
                // The 20dp bottom margin keeps the pager clear of the 20dp-high indicator row
                // below it.
                val dp2px = ScreenUtils.dp2px(20.0f)
                rvLp.bottomMargin = dp2px
                mRv.setLayoutParams(rvLp)
                Logger2.info(this.TAG, "set MarginBottom 20dp")
            }
            val snapHelper = GiftPagerSnapHelper(PAGE_ITEM_COUNT)
            this.mSnapHelper = snapHelper
            snapHelper.bindRecyclerView(mGiftRecyclerView!!)
            val linearLayout = this.mIndicatorsLayout
            if (linearLayout != null) {
                // Centers the dots horizontally in the row.
                linearLayout.setHorizontalGravity(Gravity.CENTER)
            }
            (this.mView as ViewGroup).addView(this.mIndicatorsLayout)

            val layoutParams2 = this.mIndicatorsLayout?.layoutParams as FrameLayout.LayoutParams?
            if (layoutParams2 != null) {
                Logger2.info(this.TAG, "dotIndicator is bottom and center")
                layoutParams2.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                layoutParams2.width = FrameLayout.LayoutParams.WRAP_CONTENT

                layoutParams2.height = ScreenUtils.dp2px(20.0f)
                this.mIndicatorsLayout?.setLayoutParams(layoutParams2)
                Logger2.info(this.TAG, "setDotIndicator layoutParam")
            }
            this.mDotIndicator = GiftDotIndicator(context, this.mIndicatorsLayout, isGray)
            val dotIndicator = this.mDotIndicator

            if (dotIndicator != null) {
                // The indicator follows the pages that the snap helper reports.
                dotIndicator.attachRecyclerPager(this.mSnapHelper)
            }
            val snapHelper2 = this.mSnapHelper

            if (snapHelper2 != null) {
                // Keeps mCurrentPage current so that later setDotCount calls highlight the page
                // the user is on.
                snapHelper2.setPageListener(object : GiftPagerSnapHelper.PageListener {
                    override fun onPageChanged(i: Int) {
                        mCurrentPage = i
                        Logger2.info(TAG, "SnapHelper setPageListener :: " + mCurrentPage)
                    }
                })
            }

        }
        // Runs 100 ms later; it does nothing if mDotIndicator was never created. For example, 17
        // gifts give 17/8 = 2 with remainder 1, so 3 dots; 16 gifts give 2 dots; 0 gifts give 0
        // dots.
        postDelayed({
            // number of pages needed for i gifts, rounded up
            val i2 = i % PAGE_ITEM_COUNT
            var i3 = i / PAGE_ITEM_COUNT
            if (i2 != 0) {
                i3++
            }
            val i4 = i3
            Logger2.info(this.TAG, "addDotIndicators ::  indocators count is " + i4)
            val dotIndicator2 = this.mDotIndicator
            if (dotIndicator2 != null) {
                dotIndicator2.setDotCount(i4, this.mCurrentPage)
            }
        }, 100L)
    }

    override fun dispatchTouchEvent(motionEvent: MotionEvent): Boolean {
        val x = motionEvent.x
        val y = motionEvent.y
        // keep the parent from taking over touches on down and up
        when (motionEvent.action) {
            // Moves are not covered here, so the parent can still intercept them.
            MotionEvent.ACTION_DOWN -> getParent().requestDisallowInterceptTouchEvent(true)
            MotionEvent.ACTION_UP -> getParent().requestDisallowInterceptTouchEvent(true)
        }

        return super.dispatchTouchEvent(motionEvent)
    }

    /**
     * Called once during construction through mView's initializer.
     */
    abstract fun bindView(): View?

    abstract fun getNoDataView(): View?

    abstract fun getRecyclerView(): GiftRecyclerViewPager?

    abstract fun initHorView(list: List<GiftBean>)

    abstract fun initVerView(list: List<GiftBean>)

    abstract override fun setListener(listener: IGiftSubPanel.Listener?)

    abstract override fun startItemAnimal(i: Int, i2: Int, j: Long)

    override fun getData(): ArrayList<out GiftBean> {
        return this.mData
    }

    override fun hide() {
        setVisibility(View.GONE)
    }

    open fun <T : RecyclerView.ViewHolder> setAdapter(iAdapter: IGiftSubPanel.IAdapter<T>) {
        this.mAdapter = iAdapter
    }

    /**
     * A null or empty list shows the empty view, hides the pager and builds nothing. Otherwise the
     * visibilities are swapped and the orientation picks the builder. Each call goes through
     * getRecyclerView again instead of using the cached field.
     */
    override fun <T : GiftBean> setData(list: List<T>?) {
        if (list == null || list.isEmpty()) {
            val noDataView = getNoDataView()
            if (noDataView != null) {
                noDataView.setVisibility(View.VISIBLE)
            }
            val recyclerView2 = getRecyclerView()
            if (recyclerView2 != null) {
                recyclerView2.setVisibility(View.GONE)
                return
            }
            return
        }
        val noDataView2 = getNoDataView()
        if (noDataView2 != null) {
            noDataView2.setVisibility(View.GONE)
        }
        val recyclerView3 = getRecyclerView()
        if (recyclerView3 != null) {
            recyclerView3.setVisibility(View.VISIBLE)
        }
        // Any other orientation value leaves the list unbuilt.
        when (this.mOrientation) {
            IGiftSubPanel.Orientation.HORIZONTAL -> initHorView(list)
            IGiftSubPanel.Orientation.VERTICAL -> initVerView(list)
            else -> {
            }
        }
    }

    /**
     * Passes through whatever setTotalItemCount returns, or 0 when there is no pager.
     */
    fun getFullTotalSize(i: Int): Int {
        val giftRecyclerViewPager = this.mGiftRecyclerView
        return if (giftRecyclerViewPager != null) giftRecyclerViewPager.setTotalItemCount(i) else 0
    }

    /**
     * Resets the scroll position, the snap helper's page index and offset, and the selected dot
     * together, so they stay consistent. mCurrentPage is cleared as well so that a later
     * setDotCount selects the first dot.
     */
    fun resetIndex() {
        val giftRecyclerViewPager = this.mGiftRecyclerView
        if (giftRecyclerViewPager != null) {
            giftRecyclerViewPager.scrollToPosition(0)
        }
        val giftPagerSnapHelper = this.mSnapHelper
        if (giftPagerSnapHelper != null) {
            giftPagerSnapHelper.setPageIndex(0)
        }
        val giftPagerSnapHelper2 = this.mSnapHelper
        if (giftPagerSnapHelper2 != null) {
            giftPagerSnapHelper2.setPageOffset(0)
        }
        val giftDotIndicator = this.mDotIndicator
        if (giftDotIndicator != null) {
            giftDotIndicator.selectIndex(0)
        }
        mCurrentPage = 0
    }

    /**
     * Every show starts again on the first page.
     */
    override fun show() {
        setVisibility(View.VISIBLE)
        resetIndex()
    }
}
