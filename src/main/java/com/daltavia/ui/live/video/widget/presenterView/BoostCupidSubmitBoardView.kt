/*
 * Shows an editable board of gift items, lets the user change each item's count or swap its gift,
 * and submits the list to the server. fillData sorts the items by index, builds the adapter and
 * records each item's starting count. The adapter's callbacks change counts or open the embedded
 * SelectGiftView, and every change reruns updateGiftTotalPrice. Submit results come back through
 * SubmitCallback, which tells the VisibilityListener to hide the board.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import cn.iyidui.R
import app.analytics2.SensorsTracker
import api.ApiManager
import app.message.SharedClientHolder
import app.common2.ToastUtil
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.video.adapter.BoostCupidSubmitAdapter
import com.daltavia.ui.live.video.adapter.PageActionListener
import com.daltavia.ui.live.video.bean.BoostCupidBoardSubmitResult
import com.daltavia.ui.live.video.bean.BoostCupidGiftItem
import me.daltavia.databinding.LayoutBoostCupidSubmitBoardBinding
import android.widget.LinearLayout

class BoostCupidSubmitBoardView : LinearLayout {

    val TAG = BoostCupidSubmitBoardView::class.java.simpleName

    private var binding: LayoutBoostCupidSubmitBoardBinding? = null

    /**
     * Items sorted by index; count and gift edits are written into these objects, and this list is
     * what gets submitted.
     */
    private var boostCupidList: List<BoostCupidGiftItem>? = null

    private var boostCupidDetailLaunchMode: BoostCupidDetailView.LaunchMode? = null
    /**
     * Told to hide the detail area when the gift picker opens, to show it again after a pick, and
     * to hide the board after a successful submit.
     */
    var onBoostCupidDetailVisibility: VisibilityListener? = null

    private var submitBoardAdapter: BoostCupidSubmitAdapter? = null

    /**
     * Each item's index mapped to its need_gift_count as given to fillData; a swapped item gets
     * this count back, not the count it had just before the swap.
     */
    private val indexCountMap =
        HashMap<Int, Int>(3)                     // 储存调整数量

    var selectGiftView = SelectGiftView()

    /**
     * Position of the item whose gift is being replaced; -1 until a page is selected, and
     * out-of-range values are ignored by onGiftSelected.
     */
    private var clickIndex: Int = -1

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init()
    }

    private fun init() {
        binding = DataBindingUtil.inflate<LayoutBoostCupidSubmitBoardBinding>(
            LayoutInflater.from(context),
            R.layout.layout_boost_cupid_submit_board,
            this,
            true
        )
        initListener()
    }

    private fun initListener() {
        // Posts the JSON form of the current sorted list; SubmitCallback handles the reply
        // asynchronously.
        binding?.thirdTextView?.setOnClickListener {
            SensorsTracker.instance.trackViewEvent("提交助力单")
            ApiManager.getInstance().submitBoostCupidBoard(SharedClientHolder.getInstance().toJson(boostCupidList))
                .enqueue(
                    SubmitCallback(this)
                )
        }
    }

    /**
     * 刷新礼物总价值
     */
    private fun updateGiftTotalPrice(notifyAdapter: Boolean = true) {
        // Sums count times unit price; counts 2 and 3 at prices 520 and 1314 give 1040 + 3942 =
        // 4982. A null or empty list gives 0.
        var totalPrice = 0
        boostCupidList?.takeIf { it.isNotEmpty() }?.forEach {
            totalPrice += it.need_gift_count * it.gift_price
        }
        if (totalPrice <= 0) {
            // INVISIBLE, not GONE, so the label keeps its space when there is nothing to price.
            binding?.secondTextView?.visibility = View.INVISIBLE
        } else {
            binding?.secondTextView?.visibility = View.VISIBLE
            var priceStr = ""
            // For example, a total of 120000 is shown as 99999+.
            if (totalPrice > 99999) {
                priceStr = "99999+"
            } else {
                priceStr = "$totalPrice"
            }
            binding?.secondTextView?.text = "当前礼物总价值：$priceStr" + "玫瑰"
        }
        if (notifyAdapter) {
            submitBoardAdapter?.notifyDataSetChanged()
        }
    }

    fun fillData(boostCupidList: List<BoostCupidGiftItem>?, restHour: String) {
        // sortedWith returns a new list holding the same item objects as the adapter's sorted copy
        // below, so positions match and edits made here appear in the adapter once it is notified.
        this.boostCupidList = boostCupidList?.sortedWith(IndexComparator())
        binding?.fourthTextView?.text = "提交助力单后，次日${restHour}点前将不可再更改"

        // 设置礼物列表
        if (!boostCupidList.isNullOrEmpty()) {
            selectGiftView.viewType = BoostCupidDetailView.ViewType.SubmitBoard
            for (index in boostCupidList.indices) {
                indexCountMap[boostCupidList[index].index] = boostCupidList[index].need_gift_count
            }
            binding?.firstRecyclerView?.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            submitBoardAdapter = BoostCupidSubmitAdapter(
                context,
                boostCupidList.sortedWith(IndexComparator()),
                object : PageActionListener {
                    // Hides the board body, rebinds the picker and remembers this position for
                    // onGiftSelected.
                    override fun onPageSelected(index: Int) {
                        SensorsTracker.instance.trackViewEvent("更换礼物")
                        binding?.linearLayout?.visibility = View.GONE
                        initSelectGift()
                        clickIndex = index
                        onBoostCupidDetailVisibility?.onDetailVisibleChanged(false)
                        updateGiftTotalPrice()
                    }

                    override fun onPageChanged(index: Int) {
                        // Plus step capped at 3: count 2 becomes 3, while count 3 shows a toast
                        // and stays.
                        if ((this@BoostCupidSubmitBoardView.boostCupidList?.get(index)?.need_gift_count ?: 0) < 3) {
                            val need_count = (this@BoostCupidSubmitBoardView.boostCupidList?.get(index)?.need_gift_count ?: 0) + 1
                            this@BoostCupidSubmitBoardView.boostCupidList?.get(index)?.need_gift_count = need_count
                            updateGiftTotalPrice()
                        } else {
                            ToastUtil.showTextDefault("最多选择3个礼物")
                        }
                    }

                    override fun onPageReset(index: Int) {
                        // Minus step floored at 1: count 2 becomes 1, while count 1 shows a toast
                        // and stays.
                        if ((this@BoostCupidSubmitBoardView.boostCupidList?.get(index)?.need_gift_count ?: 0) > 1) {
                            val need_count = (this@BoostCupidSubmitBoardView.boostCupidList?.get(index)?.need_gift_count ?: 0) - 1
                            this@BoostCupidSubmitBoardView.boostCupidList?.get(index)?.need_gift_count = need_count
                            updateGiftTotalPrice()
                        } else {
                            ToastUtil.showTextDefault("最少选择1个礼物")
                        }
                    }
                })
            binding?.firstRecyclerView?.adapter = submitBoardAdapter
            // The new adapter already shows this data, so no refresh is needed.
            updateGiftTotalPrice(false)
        }
    }

    fun initSelectGift() {
        selectGiftView.bind(binding, context)
        // A new listener replaces the earlier one on every page selection.
        selectGiftView.listener = object : SelectGiftView.SelectGiftListener {
            override fun onGiftSelected(gift: Gift?) {
                gift?.let {
                    // Copies the picked gift onto the edited item and resets its count from
                    // indexCountMap, or to 0 if its index is missing.
                    if (clickIndex in 0 until (boostCupidList?.size ?: 0)) {
                        boostCupidList?.get(clickIndex)?.gift_id = it.gift_id
                        boostCupidList?.get(clickIndex)?.gift_image = it.icon_url
                        boostCupidList?.get(clickIndex)?.rose_count = "${it.price}" + "玫瑰"
                        boostCupidList?.get(clickIndex)?.gift_price = it.price
                        boostCupidList?.get(clickIndex)?.gift_desc = it.name
                        boostCupidList?.get(clickIndex)?.need_gift_count =
                            boostCupidList?.get(clickIndex)?.index?.let { indexCountMap[it] } ?: 0
                        updateGiftTotalPrice()
                    }
                }

                // Runs whether or not gift is null, restoring the board body and detail area and
                // the picker's SubmitBoard mode.
                binding?.linearLayout?.visibility = View.VISIBLE
                onBoostCupidDetailVisibility?.onDetailVisibleChanged(true)
                selectGiftView.viewType = BoostCupidDetailView.ViewType.SubmitBoard
            }
        }
    }

    fun showBoostCupidSubmitBoard() {
        selectGiftView.show(null)
    }

    fun status(): BoostCupidDetailView.ViewType? {
        return selectGiftView.currentStatus()
    }

    /**
     * On a successful HTTP response, clears the picker's view type, hides the board and shows a
     * toast; otherwise it shows the response or network error.
     */
    class SubmitCallback(val view: BoostCupidSubmitBoardView) :
        retrofit2.Callback<BoostCupidBoardSubmitResult> {
        override fun onFailure(
            call: retrofit2.Call<BoostCupidBoardSubmitResult>,
            t: Throwable
        ) {
            ApiManager.showNetworkError(view.context, "请求失败：", t)
        }

        override fun onResponse(
            call: retrofit2.Call<BoostCupidBoardSubmitResult>,
            response: retrofit2.Response<BoostCupidBoardSubmitResult>?
        ) {
            if (response != null && response.isSuccessful) {
                view.selectGiftView.viewType = null
                view.onBoostCupidDetailVisibility?.onBoardVisibleChanged(false)
                ToastUtil.showTextDefault("提交成功")
            } else {
                ApiManager.showResponseResult(view.context, response)
            }
        }
    }

    /**
     * Ascending by index, so the adapter rows and the submitted list follow the same order.
     */
    class IndexComparator : Comparator<BoostCupidGiftItem> {

        override fun compare(o1: BoostCupidGiftItem, o2: BoostCupidGiftItem): Int {
            return (o1.index).compareTo(o2.index)
        }
    }

    interface VisibilityListener {
        fun onDetailVisibleChanged(visible: Boolean)
        fun onBoardVisibleChanged(visible: Boolean)

        fun onStatusChanged(
            viewType: BoostCupidDetailView.ViewType,
            launchMode: BoostCupidDetailView.LaunchMode?
        )
    }
}
