/*
 * Binds boost-cupid gift items into RecyclerView rows whose look and click behaviour depend on the
 * role given at construction. onCreateViewHolder inflates the row layout into a
 * BoostCupidDataViewHolder, and onBindViewHolder fills its nullable views from the item at that
 * position. Each row shows a progress count held at zero or more. A BoostRole.Matcher row adds a
 * status label, and a BoostRole.User row adds a tappable action image that passes the item to the
 * OnGiftClickListener.
 */
package com.daltavia.ui.live.video.adapter

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import app.logging.Logger
import cn.iyidui.R
import com.daltavia.ui.live.video.bean.BoostCupidGiftItem
import com.daltavia.ui.live.video.widget.presenterView.BoostRole
import me.daltavia.databinding.RvItemBoostCupidDataBinding

class BoostCupidDataAdapter(
    val context: Context,
    val gifts: List<BoostCupidGiftItem>?,
    val role: BoostRole,
    val listener: BoostCupidDataViewHolder.OnGiftClickListener?
) : RecyclerView.Adapter<BoostCupidDataViewHolder>() {

    companion object {
        private const val TAG = "BoostCupidDataAdapter"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BoostCupidDataViewHolder {
        val binding = DataBindingUtil.inflate<RvItemBoostCupidDataBinding>(
            LayoutInflater.from(parent.context),
            R.layout.rv_item_boost_cupid_data,
            parent,
            false
        )
        return BoostCupidDataViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BoostCupidDataViewHolder, position: Int) {
        // A null gift list leaves the row unbound.
        val giftItem = gifts?.get(position) ?: return
        // Only index 0, 1 and 2 pick a background; any other index sets none here.
        if (giftItem.index == 0) {
            holder.backgroundView?.setBackgroundResource(R.drawable.ic_boost_cupid_gift1)
        } else if (giftItem.index == 1) {
            holder.backgroundView?.setBackgroundResource(R.drawable.ic_boost_cupid_gift2)
        } else if (giftItem.index == 2) {
            holder.backgroundView?.setBackgroundResource(R.drawable.ic_boost_cupid_gift3)
        }
        holder.avatarList?.addNormalGiftItem(
            giftItem.avatar_arr, giftItem.need_gift_count
        )
        ImageLoader.getInstance().loadPlaceholder(
            context,
            holder.giftImage,
            giftItem.gift_image,
            R.drawable.daltavia_img_reward_roses_icon
        )
        holder.roseCountText?.text = giftItem.rose_count
        holder.descText?.text = giftItem.gift_desc.toString()
        // 进度不小于 0
        var progress = giftItem.gift_count - giftItem.need_gift_count
        if (progress < 0) {
            progress = 0
        }
        holder.progressBar?.progress = progress
        holder.progressBar?.max = giftItem.gift_count
        holder.countText?.text = "$progress/${giftItem.gift_count}"
        // Matcher rows show only the status label; a need_gift_count of zero or less counts as
        // done and gets the yellow done text, anything above zero the grey not-done text.
        if (role == BoostRole.Matcher) {
            holder.statusText?.visibility = View.VISIBLE
            holder.actionImage?.visibility = View.GONE
            when {
                giftItem.need_gift_count <= 0 -> {
                    holder.statusText?.setTextColor(Color.parseColor("#F7B500"))
                    holder.statusText?.text = "已完成"
                }
                giftItem.need_gift_count > 0 -> {
                    holder.statusText?.setTextColor(Color.parseColor("#ff989898"))
                    holder.statusText?.text = "未完成"
                }
            }
        } else if (role == BoostRole.User) {
            holder.statusText?.visibility = View.GONE
            holder.actionImage?.visibility = View.VISIBLE
            when {
                giftItem.need_gift_count <= 0 -> {
                    holder.actionImage?.setImageResource(R.drawable.ic_boost_keep_gift)
                    holder.keepIcon?.visibility = View.VISIBLE
                }
                else -> {
                    holder.actionImage?.setImageResource(R.drawable.ic_boost_cupid_send_gift)
                    holder.keepIcon?.visibility = View.GONE
                }
            }
            // The listener is set again on each User bind, replacing the one from an earlier bind
            // of this holder, so a tap reports the item now shown.
            holder.actionImage?.setOnClickListener {
                listener?.onGiftClick(giftItem)
            }
        }
    }

    override fun getItemCount(): Int {
        // Logs the index of every item each time the count is asked for.
        Logger.logDebug(TAG, "getItemCount , list = ${gifts?.joinToString { it.index.toString() }}")
        return gifts?.size ?: 0
    }
}
