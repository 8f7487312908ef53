/*
 * Lists Gift entries with icon, name and price, highlights one as selected and reports the choice
 * to OnGiftSelectedListener. Selection is kept in two places. Each Gift's localSelected flag
 * drives the highlight, and selectedPosition together with selectedGift track the current choice.
 * The first valid bind auto-selects index 0 and fires the listener once. After that, taps move the
 * selection and trigger a full rebind. Rows whose entry is null or whose gift_id is not positive
 * are cleared and get no click handler.
 */
package com.daltavia.ui.gift.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.gift.bean.Gift
import app.util5.ImageLoader
import app.util5.logWarning

class ReturnGiftWinAdapter(private var mContext: Context, private var gifts: List<Gift?>?, var listener: OnGiftSelectedListener?) : RecyclerView.Adapter<ReturnGiftWinAdapter.ReturnGiftWinHolder>() {

    companion object {
        const val TAG = "ReturnGiftWinAdapter"
    }

    /**
     * Public so the caller can read the current choice. It is always assigned together with
     * selectedPosition.
     */
    var selectedGift: Gift? = null
    /**
     * -1 means nothing has been selected yet, and init uses it to decide whether to apply the
     * default.
     */
    private var selectedPosition: Int = -1

    class ReturnGiftWinHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var descText: TextView? = itemView.findViewById(me.daltavia.R.id.daltavia_item_gift_desc)
        var numberText: TextView? = itemView.findViewById(me.daltavia.R.id.daltavia_item_gift_number)
        var giftImage: ImageView? = itemView.findViewById(me.daltavia.R.id.daltavia_item_gift_img)
        var backgroundArea: FrameLayout? = itemView.findViewById(me.daltavia.R.id.flBgArea)
        var selectIcon: ImageView? = itemView.findViewById(me.daltavia.R.id.ivSelect)

    }

    override fun getItemCount(): Int {
        return gifts?.size ?: 0
    }

    /**
     * Assumes gifts[position] is non-null, which onBindViewHolder checks before calling.
     */
    private fun init(holder: ReturnGiftWinHolder, position: Int) {
        if (gifts.isNullOrEmpty()) {
            return
        }
        // The default is applied by whichever valid row binds first while nothing is selected. For
        // example, if row 3 binds first, index 0 is still selected and the listener is notified
        // before row 3 is drawn.
        if (selectedPosition == -1) {
            if (gifts!!.isNotEmpty() && gifts!![0] != null) {
                // A null first entry leaves nothing selected by default.
                gifts!![0]!!.localSelected = true
                selectedPosition = 0
                selectedGift = gifts!![0]
                listener?.onGiftSelected(selectedGift)
            }
        }
        gifts!![position]!!.also { gift ->
            if (gift.localSelected) {
                holder.backgroundArea?.setBackgroundResource(R.drawable.return_gift_bg)
                holder.selectIcon?.visibility = View.VISIBLE
            } else {
                holder.backgroundArea?.setBackgroundResource(0)
                holder.selectIcon?.visibility = View.GONE
            }
            ImageLoader.getInstance()
                .loadPlaceholder(mContext, holder.giftImage, gift.icon_url, R.drawable.daltavia_img_reward_roses_icon)
            holder.descText?.text = gift.name
            // For example, a price of 10 shows as "10支".
            holder.numberText?.text = "${gift.price}支"

            // 背包礼物不展示报价
            if (gift.isPacketGift()) {
                holder.numberText?.visibility = View.GONE
                logWarning(TAG, "${gift.name} is 背包")
            } else {
                holder.numberText?.visibility = View.VISIBLE
                logWarning(TAG, "${gift.name} not is 背包")
            }

            holder.itemView?.setOnClickListener(object : NoDoubleClickListener(1000L) {
                override fun onNoDoubleClick(v: View) {
                    // Tapping the row that is already selected does nothing, so the listener is
                    // not notified again.
                    if (selectedPosition == position && selectedPosition >= 0) {
                        return
                    }

                    gift.localSelected = true
                    selectedGift = gift

                    // The previous entry's flag is cleared so that the full rebind shows a single
                    // highlight. For example, moving from 0 to 2 sets gift 2 true and gift 0
                    // false, then redraws both.
                    if (selectedPosition >= 0) {
                        gifts?.get(selectedPosition)?.localSelected = false
                    }

                    listener?.onGiftSelected(selectedGift)

                    notifyDataSetChanged()
                    selectedPosition = position
                }
            })
        }

    }

    override fun onBindViewHolder(holder: ReturnGiftWinHolder, position: Int) {
        // Null entries and ids of zero or less are not bound; their row is cleared instead.
        if (position < gifts!!.size) {
            val gift = gifts!![position]
            if (gift != null && gift.gift_id > 0) {
                init(holder, position)
            } else {
                clearHolder(holder)
            }
        }
    }

    /**
     * Resets every view that init writes, so a row recycled from a valid gift keeps no icon, text,
     * highlight or click handler.
     */
    private fun clearHolder(holder: ReturnGiftWinHolder) {
        holder.backgroundArea?.setBackgroundResource(0)
        holder.selectIcon?.visibility = View.GONE
        holder.giftImage?.setImageDrawable(null)
        holder.descText?.text = null
        holder.numberText?.text = null
        holder.itemView.setOnClickListener(null)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ReturnGiftWinHolder {
        val view = View.inflate(mContext, R.layout.return_gift_win_item_view, null)
        return ReturnGiftWinHolder(view)
    }
}
