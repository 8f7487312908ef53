/*
 * Base view for a gift panel tab. It inflates a subclass layout into itself, finds the gift pager,
 * and leaves data binding to subclass hooks. Subclasses fill the pager and then call
 * addDotIndicators, which attaches a snap helper that pages by eight items and a dot row whose
 * page listener keeps currentPage up to date. resetIndex returns all of these to page zero.
 * sortGiftList reorders gifts page by page into a padded list, and giftPanelType decides the dot
 * colour and also writes the companion flag that every tab shares.
 */
package com.daltavia.ui.gift.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.business.gift.common.widget.GiftRecyclerViewPager
import com.daltavia.ui.gift.widget.recyclerPager.ViewPagerSnapHelper
import ui.dots.DotIndicator
import java.util.LinkedList
import gift.GiftItemListener
import me.daltavia.R
import app.util5.logVerbose
import app.util5.logWarning
/**
 * 礼物面板 tab 的 view 基类
 */
abstract class GiftPanelTabView : FrameLayout {

    var TAG: String = GiftPanelTabView::class.java.simpleName
    var view: View? = null
    var giftRecyclerView: GiftRecyclerViewPager? = null
    var indocators: LinearLayout? = null
    var dotIndicator: DotIndicator? = null
    var snapHelper: ViewPagerSnapHelper? = null
    /**
     * Page last reported by the snap helper listener; addDotIndicators passes it to setDotCount,
     * so a recount keeps the selected dot.
     */
    var currentPage: Int = 0
    /**
     * This tab's own colour, once its type is set; a tab that replaces the setter (the rucksack)
     * keeps the shared flag.
     */
    private var blackBg: Boolean? = null
    /**
     * Dark for every scene except the two conversation scenes and the mine scene. A dot indicator
     * that already exists is recoloured at once, and a later one reads blackBg when
     * addDotIndicators builds it.
     */
    open var giftPanelType: String? = null
        set(value) {
            field = value
            val dark = !(SendGiftsView.PageScene.CONVERSATION.pageName == value
                    || SendGiftsView.PageScene.CONVERSATION_CALL_GIFT.pageName == value || SendGiftsView.PageScene.MINE.pageName == value)
            blackBg = dark
            // The companion flag is shared by all instances, so the last tab to get a type decides
            // the fallback colour for tabs whose blackBg stays null.
            isBlackBg = dark
            dotIndicator?.setDark(dark)

            logVerbose(TAG, "set giftPanelType :: pageName = $value, isBlackBg = $isBlackBg" + ", and call refreshDotsColor.")
        }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    fun initView() {
        // Passing this as root attaches the layout to this FrameLayout and returns this, so view
        // is the tab itself and addDotIndicators can add the dot row to it as a FrameLayout child.
        view = View.inflate(context, getLayoutId(), this)
        giftRecyclerView = view?.findViewById(R.id.giftRecyclerView)
        indocators = LinearLayout(context)

        initChildView()
    }

    /**
     * Returns what the pager reports from setTotalItemCount, or 0 when there is no pager; the
     * rucksack tab stops filling on a value of 0 or less.
     */
    fun getFullTotalSize(totalSize: Int): Int {
        return giftRecyclerView?.setTotalItemCount(totalSize) ?: 0
    }

    fun addDotIndicators(giftSize: Int) {
        logWarning(TAG, "addDotIndicators :: giftSize = $giftSize")
        // One-time setup, run only when the pager exists and either helper is missing; later calls
        // skip straight to the delayed recount.
        if (giftRecyclerView != null && (snapHelper == null || dotIndicator == null)) {
            var params = giftRecyclerView?.layoutParams as FrameLayout.LayoutParams?
            if (params != null) {
                // Leaves a 20dp strip under the pager for the 20dp-high dot row added below it.
                params.bottomMargin = DisplayUtils.dp2px(20f)
                giftRecyclerView?.layoutParams = params
                logVerbose(TAG, "set MarginBottom 20dp")
            }

            snapHelper = ViewPagerSnapHelper(PAGE_ITEM_COUNT)
            snapHelper?.attach(giftRecyclerView!!)

            indocators?.setHorizontalGravity(Gravity.CENTER)

            indocators?.removeAllViews()
            (view as ViewGroup).addView(indocators)
            // The dot row is a child of this FrameLayout, so its params are
            // FrameLayout.LayoutParams and can be pinned to the bottom centre.
            params = indocators?.layoutParams as FrameLayout.LayoutParams?
            if (params != null) {
                logVerbose(TAG, "dotIndicator is bottom and center")
                params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
                params.width = FrameLayout.LayoutParams.WRAP_CONTENT
                params.height = DisplayUtils.dp2px(20f)

                indocators?.layoutParams = params
                logVerbose(TAG, "setDotIndicator layoutParam")
            }

            dotIndicator = DotIndicator(context, indocators, blackBg ?: isBlackBg)
            dotIndicator?.attachPager(snapHelper)

            snapHelper?.setPageListener(object : ViewPagerSnapHelper.PageChangeListener {
                override fun onPageSelected(page: Int) {
                    currentPage = page
                    logVerbose(TAG, "SnapHelper setPageListener :: $currentPage")
                }
            })
        }

        // Recounted on every call, 100ms later on the UI thread. The count is the ceiling of
        // giftSize over eight: 10 gifts give 1 + 1 = 2 dots, and 16 give 2.
        postDelayed({
            var indocatorCount = giftSize / PAGE_ITEM_COUNT
            if (giftSize % PAGE_ITEM_COUNT != 0) {
                indocatorCount++
            }
            logVerbose(TAG, "addDotIndicators ::  indocators count is $indocatorCount")
            dotIndicator?.setDotCount(indocatorCount, currentPage)
        }, 100)
    }

    /**
     * Stops the parent from intercepting touches on down and up
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        val x = ev.x
        val y = ev.y
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> parent.requestDisallowInterceptTouchEvent(true)

            MotionEvent.ACTION_UP -> parent.requestDisallowInterceptTouchEvent(true)
        }

        return super.dispatchTouchEvent(ev)
    }

    /**
     * Puts the pager, snap helper, dot indicator and currentPage back on the first page; the
     * rucksack tab calls this after new data.
     */
    fun resetIndex() {
        giftRecyclerView?.scrollToPosition(0)
        snapHelper?.setCurrentIndex(0)
        snapHelper?.setLastIndex(0)
        dotIndicator?.setCurrentIndex(0)
        currentPage = 0
    }

    abstract fun getLayoutId(): Int

    abstract fun initChildView()

    abstract fun fillData(gifts: List<Gift>?, giftListener: GiftItemListener?)

    abstract fun handleNoData(gifts: List<Gift>?)

    abstract fun setRefreshBlindBox()

    abstract fun setNoDataListener(listener: View.OnClickListener?)

    abstract fun getGifts(): List<Gift>?

    abstract fun notifyList(gift: List<Gift>?)

    /**
     * 按页重新排序礼物，以确保UI上礼物的正确顺序
     */
    fun sortGiftList(gifts: List<Gift>?): LinkedList<Gift> {
        val newGifts = LinkedList<Gift>()
        // Null or empty input yields an empty list, and the old panel style keeps the given order
        // with no padding.
        if (gifts == null || gifts.isEmpty()) return newGifts
        if (isOldPanelStype) {
            (newGifts as MutableList<Gift>).addAll(gifts)
            return newGifts
        }

        // Ceiling of size over eight. Each page then emits exactly eight entries, padding gaps
        // with an empty Gift, so the result size is a multiple of eight.
        val pageCount = if (gifts.size % PAGE_ITEM_COUNT == 0) gifts.size / PAGE_ITEM_COUNT else gifts.size / PAGE_ITEM_COUNT + 1
        logVerbose(TAG, "sortGiftList :: pageCount = $pageCount")
        for (index in 0 until pageCount) {
            val start = index * PAGE_ITEM_COUNT
            // Order per page is 0,4,1,5,2,6,3,7. A two-row horizontal grid, as the rucksack tab
            // uses, fills each column top then bottom, so the top row shows items 0-3 and the
            // bottom row 4-7. For 10 gifts the second page is gift 8, empty, gift 9, then five
            // empties.
            if (start < gifts.size) newGifts.add(gifts[start]) else newGifts.add(Gift())
            if (start + 4 < gifts.size) newGifts.add(gifts[start + 4]) else newGifts.add(Gift())
            if (start + 1 < gifts.size) newGifts.add(gifts[start + 1]) else newGifts.add(Gift())
            if (start + 5 < gifts.size) newGifts.add(gifts[start + 5]) else newGifts.add(Gift())
            if (start + 2 < gifts.size) newGifts.add(gifts[start + 2]) else newGifts.add(Gift())
            if (start + 6 < gifts.size) newGifts.add(gifts[start + 6]) else newGifts.add(Gift())
            if (start + 3 < gifts.size) newGifts.add(gifts[start + 3]) else newGifts.add(Gift())
            if (start + 7 < gifts.size) newGifts.add(gifts[start + 7]) else newGifts.add(Gift())
        }
        return newGifts
    }

    companion object {
        /**
         * Gifts per page, used by the snap helper, the dot count and sortGiftList, whose index
         * offsets assume eight.
         */
        private const val PAGE_ITEM_COUNT = 8

        @JvmStatic
        var isBlackBg = true
        /**
         * Shared by all tabs. When true, sortGiftList keeps the order without padding and the
         * rucksack tab uses a plain four-column grid.
         */
        var isOldPanelStype = false
    }
}
