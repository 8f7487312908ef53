/*
 * Drives a gift-picking board: bind wires its buttons, loads the boost gift list into a
 * three-column grid and then shows the board. Confirming with a selected gift, or cancelling,
 * hides the board, clears viewType and reports the gift, or null, to listener. show reopens the
 * board later, and viewType tracks whether the board is up, which callers read through
 * currentStatus.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import api.ApiManager
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.gift.bean.GiftResponse
import com.daltavia.ui.gift.widget.GiftPageType
import com.daltavia.ui.live.video.adapter.BoostCupidSelectGiftAdapter
import com.daltavia.ui.live.video.adapter.GiftSelectListener
import me.daltavia.databinding.LayoutBoostCupidSubmitBoardBinding
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class SelectGiftView {

    /**
     * Set by bind; every later UI change goes through it, so calls made before bind change no
     * views.
     */
    var binding: LayoutBoostCupidSubmitBoardBinding? = null
    /**
     * Created only after a non-empty gift list arrives, so confirm is ignored until then.
     */
    var adapter: BoostCupidSelectGiftAdapter? = null
    var listener: SelectGiftListener? = null
    /**
     * SelectGift while the board is shown and null after a selection finishes; it stays unset if
     * the list never loads.
     */
    var viewType: BoostCupidDetailView.ViewType? = null

    interface SelectGiftListener {

        fun onGiftSelected(gift: Gift?)
    }

    /**
     * Confirm does nothing until the adapter reports a selected gift.
     */
    private fun onConfirmClick(view: View?) {
        if (adapter?.selectedGift != null) {
            finishSelection(adapter?.selectedGift)
        }
    }

    private fun onCancelClick(view: View?) {
        finishSelection(null)
    }

    /**
     * viewType is cleared before the listener runs, so currentStatus reads null inside
     * onGiftSelected.
     */
    private fun finishSelection(gift: Gift?) {
        binding?.relativeLayout?.visibility = View.GONE
        viewType = null
        listener?.onGiftSelected(gift)
    }

    fun bind(
        submitBoard: LayoutBoostCupidSubmitBoardBinding?, context: Context
    ) {
        binding = submitBoard
        submitBoard?.firstTextView?.setOnClickListener { view -> onConfirmClick(view) }
        submitBoard?.imageView?.setOnClickListener { view -> onCancelClick(view) }
        // The request is asynchronous, and the click listeners above are already live before it
        // returns.
        val responseCall = ApiManager.getInstance().getGiftListByScene(
            GiftPageType.BOOST_GIFTS.value, "", 0, "", ""
        )
        responseCall.enqueue(object : Callback<GiftResponse> {
            override fun onFailure(call: Call<GiftResponse>, t: Throwable) {
                ApiManager.showNetworkError(context, "请求失败：", t)
            }

            override fun onResponse(
                call: Call<GiftResponse>, response: Response<GiftResponse>?
            ) {
                // The response is dropped if the activity is gone, so no views are touched after
                // it dies.
                if (!ActivityUtils.isActivityAlive(context)) return
                if (response?.isSuccessful != true) {
                    ApiManager.handleResponseSimple(context, response)
                    return
                }
                val giftResponse = response.body()!!
                val gift = giftResponse.gift
                val empty = gift.isNullOrEmpty()
                // An empty or null list leaves the board's visibility and viewType unchanged and
                // adapter null.
                if (empty) return

                // The confirm button starts with the fail background and switches to the pressed
                // one once the adapter reports a pick.
                submitBoard?.firstTextView
                    ?.setBackgroundResource(R.drawable.shape_boost_cupid_select_gift_fail)
                submitBoard?.secondRecyclerView?.layoutManager = GridLayoutManager(context, 3)
                adapter = BoostCupidSelectGiftAdapter(context,
                    gift,
                    object : GiftSelectListener {
                        override fun onGiftSelected(gift: Gift) {
                            submitBoard?.firstTextView?.setBackgroundResource(
                                R.drawable.shape_boost_cupid_select_gift_ok_pressed
                            )
                        }
                    })
                submitBoard?.secondRecyclerView?.adapter = adapter
                submitBoard?.relativeLayout?.visibility = View.VISIBLE
                viewType = BoostCupidDetailView.ViewType.SelectGift
            }

        })
    }

    /**
     * Shows the board again; the confirm button gets its ready background only when a gift is given.
     */
    fun show(gift: Gift?) {
        binding?.firstTextView?.setBackgroundResource(
            if (gift != null) R.drawable.shape_boost_cupid_select_gift_ok_pressed
            else R.drawable.shape_boost_cupid_select_gift_fail
        )
        binding?.relativeLayout?.visibility = View.VISIBLE
        viewType = BoostCupidDetailView.ViewType.SelectGift
    }

    fun currentStatus(): BoostCupidDetailView.ViewType? = viewType
}
