/*
 * Lists gifts for single selection. The choice is tracked in each Gift's localSelected flag, which
 * drives the pressed background, and also in selectedPosition and selectedGift. A tap on an
 * unselected row moves the flag, tells the GiftSelectListener and redraws every row.
 */
package com.daltavia.ui.live.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.ui.gift.bean.Gift
import me.daltavia.databinding.RvItemBoostCupidSelectGiftBinding

class BoostCupidSelectGiftAdapter(
    val context: Context?,
    val gifts: List<Gift>?,
    val listener: GiftSelectListener?
) : RecyclerView.Adapter<BoostCupidSelectGiftViewHolder>() {

    var selectedGift: Gift? = null
        private set
    /**
     * -1 means nothing has been picked through a tap yet, so the first tap has no earlier flag to
     * clear.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoostCupidSelectGiftViewHolder {
        val binding = DataBindingUtil.inflate<RvItemBoostCupidSelectGiftBinding>(
            LayoutInflater.from(parent.context),
            R.layout.rv_item_boost_cupid_select_gift,
            parent,
            false
        )
        return BoostCupidSelectGiftViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BoostCupidSelectGiftViewHolder, position: Int) {
        val giftItem = gifts?.get(position)
        if (giftItem?.localSelected == true) {
            holder.itemView.setBackgroundResource(R.drawable.boost_cupid_select_gift_pressed)
        } else {
            holder.itemView.setBackgroundResource(0)
        }
        if (giftItem != null) {
            ImageLoader.getInstance().loadPlaceholder(
                context,
                holder.giftImage,
                giftItem.icon_url,
                R.drawable.daltavia_img_reward_roses_icon
            )
            holder.nameText?.text = giftItem.name
            holder.priceText?.text = "${giftItem.price}玫瑰"
            holder.itemView.setOnClickListener {
                // Tapping the row already selected does nothing and fires no callback.
                if (selectedPosition == position && selectedPosition >= 0) {
                    return@setOnClickListener
                }
                giftItem.localSelected = true
                selectedGift = giftItem
                // Example: with row 2 selected, tapping row 4 flags row 4, clears row 2 and leaves
                // selectedPosition at 4.
                if (selectedPosition >= 0) {
                    gifts?.get(selectedPosition)?.localSelected = false
                }
                listener?.onGiftSelected(giftItem)
                // A full refresh rebinds every row so the backgrounds follow the changed flags.
                notifyDataSetChanged()
                selectedPosition = position
            }
        }
    }

    override fun getItemCount(): Int {
        return gifts?.size ?: 0
    }
}
