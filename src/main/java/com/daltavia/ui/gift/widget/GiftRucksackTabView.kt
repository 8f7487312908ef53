/*
 * Rucksack gift tab that owns one gift list, which fillData and notifyList clear and refill in
 * place; the adapter is built over that same list. In the paged style, fillData sorts and pads the
 * gifts and sizes the pager. Then, on the pager's message queue, it builds the adapter once,
 * refreshes it, adds the page dots and returns to the first page. notifyList refills the list for
 * later changes and switches between the grid and the empty layout.
 */
package com.daltavia.ui.gift.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.gift.adapter.RucksackGiftListAdapter
import com.daltavia.ui.gift.bean.Gift
import gift.GiftItemListener
import app.util5.logVerbose
import app.util5.logWarning
import app.util5.PrefUtils

class GiftRucksackTabView : GiftPanelTabView {
    private var giftListAdapter: RucksackGiftListAdapter? = null
    private var llNoData: FrameLayout? = null
    /**
     * The adapter receives this list, so it is never replaced after creation, only cleared and
     * refilled.
     */
    private var gifts: MutableList<Gift>? = null
    /**
     * Replaces the base setter, so blackBg stays null here and the dots take the shared colour
     * flag. In the conversation scene the empty tip text turns black.
     */
    override var giftPanelType: String? = null
        set(value) {
            logWarning("GiftRucksackTabView", "giftPanelType")
            if (value == SendGiftsView.PageScene.CONVERSATION.pageName) {
                view?.findViewById<TextView>(me.daltavia.R.id.tvRucksackTabEmptyTip)?.setTextColor(context.resources.getColor(cn.iyidui.R.color.black))
            }
            field = value
        }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    override fun getLayoutId(): Int {
        return R.layout.layout_gift_panel_rucksack_tab
    }

    override fun initChildView() {
        llNoData = view?.findViewById(me.daltavia.R.id.ll_no_data)
    }

    override fun fillData(gifts: List<Gift>?, giftListener: GiftItemListener?) {
        // Null or empty input leaves the current list and adapter as they are.
        if (gifts == null || gifts.isEmpty()) return

        if (null == this.gifts) this.gifts = ArrayList()
        this.gifts?.clear()
        if (isOldPanelStype) {
            this.gifts?.addAll(gifts)
            // Old style uses a vertical four-column grid and a new adapter on each call, with zero
            // total size and item width.
            giftRecyclerView?.layoutManager = GridLayoutManager(context, 4)
            giftListAdapter = RucksackGiftListAdapter(context, this.gifts, giftPanelType, 0, 0)
            giftRecyclerView?.adapter = giftListAdapter
            if (null != giftListener) giftListAdapter?.setListener(giftListener)
        } else {
            this.gifts?.addAll(sortGiftList(gifts))

            // The sorted size is a multiple of eight, so 10 gifts give 16; filling stops if the
            // pager reports no total.
            val totalSize = getFullTotalSize(this.gifts!!.size)
            if (totalSize <= 0) return

            // Runs later on the pager's message queue, where the pager's item width is read. The
            // adapter and the two-row horizontal grid are made only on the first run; later runs
            // only refresh the adapter.
            giftRecyclerView?.post(Runnable {
                if (giftListAdapter == null) {
                    giftRecyclerView?.layoutManager = GridLayoutManager(context, 2, RecyclerView.HORIZONTAL, false)
                    val itemWidth = giftRecyclerView?.getItemWidth() ?: 0
                    logVerbose(TAG, "calc itemWidth = $itemWidth")
                    giftListAdapter = RucksackGiftListAdapter(context, this.gifts, giftPanelType, totalSize, itemWidth)
                    giftRecyclerView?.adapter = giftListAdapter
                    if (null != giftListener) giftListAdapter?.setListener(giftListener)
                }

                // First and later runs both pass the new total to the adapter before redrawing.
                giftListAdapter?.onSelectionChanged(totalSize)

                giftListAdapter?.notifyDataSetChanged()

                addDotIndicators(this.gifts!!.size)

                resetIndex()
            })
        }
    }

    override fun getGifts(): MutableList<Gift>? {
        return gifts
    }

    override fun notifyList(gifts: List<Gift>?) {
        logVerbose(TAG, "notifyList :: GiftRucksackTabView")
        val config = PrefUtils.getV3Configuration(context)

        // The page is kept only when the configuration exists and send_backpack_gift_all_mic is 1;
        // otherwise the view returns to the first page.
        if (null == config || config.send_backpack_gift_all_mic != 1) {
            resetIndex()
        }

        if (null == this.gifts) this.gifts = ArrayList()
        this.gifts?.clear()
        this.gifts?.addAll(sortGiftList(gifts))
        giftListAdapter?.notifyDataSetChanged()

        // The padded list holds more than seven entries only when at least one page exists, so
        // dots are recounted for any non-empty paged list.
        if (!isOldPanelStype && (this.gifts?.size ?: 0) > 7) addDotIndicators(this.gifts?.size ?: 0)

        // The empty check uses the caller's list, not the padded copy.
        handleNoData(gifts)
    }

    override fun setRefreshBlindBox() {}

    override fun handleNoData(gifts: List<Gift>?) {
        // 无数据时，显示空布局
        if (null == gifts || gifts.isEmpty()) {
            giftRecyclerView?.visibility = View.GONE
            llNoData?.visibility = View.VISIBLE
        } else {
            giftRecyclerView?.visibility = View.VISIBLE
            llNoData?.visibility = View.GONE
        }
    }

    override fun setNoDataListener(listener: View.OnClickListener?) {
        // A null listener leaves any earlier one on the empty layout.
        if (null != listener) {
            llNoData?.setOnClickListener(listener)
        }
    }
}
