/*
 * Binds a nullable list of BoostCupidGiftItem entries into RecyclerView rows, one row per list
 * element. onCreateViewHolder inflates the data-bound row layout and wraps it in
 * BoostCupidSubmitViewHolder. onBindViewHolder then fills that holder's views from the item at the
 * position and wires three click targets to the PageActionListener. The context, list and listener
 * are set once at construction and never replaced in this class, so the row count follows the list
 * passed in.
 */
package com.daltavia.ui.live.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.live.video.bean.BoostCupidGiftItem
import me.daltavia.databinding.RvItemSubmitBoostCupidBinding
import app.util5.ImageLoader
import app.logging.Logger

class BoostCupidSubmitAdapter(context: Context?, giftItems: List<BoostCupidGiftItem>?, listener: PageActionListener?) :
    RecyclerView.Adapter<BoostCupidSubmitViewHolder>() {

    private var context: Context?
    private var giftItems: List<BoostCupidGiftItem>?
    private var clickListener: PageActionListener?

    init {
        this.context = context
        this.giftItems = giftItems
        this.clickListener = listener
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BoostCupidSubmitViewHolder {
        val inflater: LayoutInflater = LayoutInflater.from(parent.context)
        val binding: RvItemSubmitBoostCupidBinding = DataBindingUtil.inflate(
            inflater,
            R.layout.rv_item_submit_boost_cupid, parent, false
        )
        return BoostCupidSubmitViewHolder(binding)
    }

    override fun onBindViewHolder(holder: BoostCupidSubmitViewHolder, position: Int) {
        // With a null list this yields null and the row is skipped, but getItemCount returns 0 in
        // that case, so binding is not normally reached.
        val item: BoostCupidGiftItem? = giftItems?.get(position)
        if (item != null) {
            // Passes the gift image URL together with a drawable resource to the shared
            // ImageLoader, using the context held from construction rather than the parent's.
            ImageLoader.getInstance().loadPlaceholder(
                context,
                holder.getAvatarIcon(),
                item.gift_image,
                R.drawable.daltavia_img_reward_roses_icon
            )
            holder.getRoseCountText()?.setText(item.rose_count)
            holder.getDescText()?.setText(item.gift_desc.toString())
            holder.getNeedCountText()?.setText(item.need_gift_count.toString())
            // Only index values 0, 1 and 2 pick a rank background; any other index leaves the
            // background the recycled view already had.
            when (item.index) {
                0 -> {
                    holder.getRankIcon()?.setBackgroundResource(R.drawable.ic_boost_cupid_gift1)
                }

                1 -> {
                    holder.getRankIcon()?.setBackgroundResource(R.drawable.ic_boost_cupid_gift2)
                }

                2 -> {
                    holder.getRankIcon()?.setBackgroundResource(R.drawable.ic_boost_cupid_gift3)
                }
            }

            // Each lambda captures the position at bind time. The action icon reports onPageReset,
            // the badge onPageChanged and the action text onPageSelected, and none of them does
            // anything when no listener was given.
            holder.getActionIcon()?.setOnClickListener {
                clickListener?.onPageReset(position)
            }

            holder.getBadgeIcon()?.setOnClickListener {
                clickListener?.onPageChanged(position)
            }

            holder.getActionText()?.setOnClickListener {
                clickListener?.onPageSelected(position)
            }
        }
    }

    override fun getItemCount(): Int {
        // Logs on every count query. For items with indices 0, 1 and 2 the message ends in "0, 1,
        // 2", and for a null list the joined part prints as null.
        Logger.logDebug(TAG, "getItemCount ,list = " + giftItems?.joinToString { it.index.toString() })
        if (giftItems == null) {
            return 0
        } else {
            return giftItems!!.size
        }
    }

    companion object {
        private const val TAG = "BoostCupidSubmitAdapter"
    }
}
