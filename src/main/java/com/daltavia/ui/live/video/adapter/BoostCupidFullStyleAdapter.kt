/*
 * Shows boost-cupid gift items as compact rows: either a fixed red-envelope task row or a gift row
 * with a circular image, description and progress count. Its context, gifts and listener are plain
 * mutable properties, so callers set them after construction and before the list is bound; a null
 * gifts gives zero rows. Tapping any row calls OnActionListener.onAction, which carries no item.
 */
package com.daltavia.ui.live.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.ui.live.video.bean.BoostCupidGiftItem
import me.daltavia.databinding.RvItemBoostCupidFullStyleBinding

class BoostCupidFullStyleAdapter : RecyclerView.Adapter<BoostCupidFullStyleViewHolder>() {

    var context: Context? = null
    var gifts: List<BoostCupidGiftItem>? = null
    var listener: OnActionListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoostCupidFullStyleViewHolder {
        val binding = DataBindingUtil.inflate<RvItemBoostCupidFullStyleBinding>(
            LayoutInflater.from(parent.context),
            R.layout.rv_item_boost_cupid_full_style,
            parent,
            false
        )
        return BoostCupidFullStyleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BoostCupidFullStyleViewHolder, position: Int) {
        val giftItem = gifts?.get(position) ?: return
        // gift_type true marks the red-envelope row, which hides the count text.
        if (giftItem.gift_type) {
            holder.icon?.setImageResource(R.drawable.boost_cupid_red_envelope_icon)
            holder.titleText?.text = "红包任务"
            holder.countText?.visibility = View.GONE
        } else {
            holder.countText?.visibility = View.VISIBLE
            ImageLoader.getInstance().loadCircle(
                context, holder.icon, giftItem.gift_image, R.drawable.ic_boost_cupid_default_avatar
            )
            holder.titleText?.text = giftItem.gift_desc
            // Example: gift_count 5 and need_gift_count 2 show (3/5); no lower bound is applied
            // here.
            val progress = giftItem.gift_count - giftItem.need_gift_count
            holder.countText?.text = "($progress/${giftItem.gift_count})"
        }
        holder.itemView.setOnClickListener {
            listener?.onAction()
        }
    }

    override fun getItemCount(): Int {
        return gifts?.size ?: 0
    }

    interface OnActionListener {
        fun onAction()
    }
}
