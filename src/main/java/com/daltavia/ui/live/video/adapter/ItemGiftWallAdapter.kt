/*
 * Shows a gift wall as a fixed set of slots backed by a list of GiftWallBean entries. Each bind
 * attaches a click handler that reports the slot position. It then either fills the slot from the
 * entry's gift and member, or reveals the empty layout when the gift icon URL is empty. Layout
 * resources come from cn.iyidui.R, while view ids come from the module R imported as ModuleR.
 */
package com.daltavia.ui.live.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.common.utils.StringUtils
import com.daltavia.ui.live.video.bean.GiftWallBean
import me.daltavia.R as ModuleR
import app.util5.ImageLoader

class ItemGiftWallAdapter(var context: Context, private val wallList: ArrayList<GiftWallBean>) : RecyclerView.Adapter<ItemGiftWallAdapter.ItemGiftWallHolder>() {

    /**
     * The field is read at click time, not at bind time, so a listener set after rows are bound
     * still receives clicks; until one is set, clicks do nothing.
     */
    private var onItemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemGiftWallHolder {
        return ItemGiftWallHolder(LayoutInflater.from(context).inflate(R.layout.item_gift_wall, parent, false))
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: ItemGiftWallHolder, position: Int) {
        holder.itemView.findViewById<ConstraintLayout>(ModuleR.id.gift_wall_root).setOnClickListener { onItemClickListener?.onItemClick(position) }
        val giftImgUrl = wallList[position]?.gift?.icon_url
        // The icon URL alone decides between filled and empty, as judged by StringUtils. Avatar,
        // price and name are not checked, and a null price or name sets null text.
        if (!StringUtils.isEmptyString(giftImgUrl)) {
            holder.itemView.findViewById<ConstraintLayout>(ModuleR.id.empty_layout).visibility = View.GONE
            ImageLoader.getInstance().loadUrl(context, holder.itemView.findViewById<ImageView>(ModuleR.id.gift_iv), wallList[position]?.gift?.icon_url)
            val avatarUrl = wallList[position]?.member?.avatar_url
            // The avatar is loaded as a circle, with the default avatar drawable passed alongside
            // the URL.
            ImageLoader.getInstance().loadCircle(context, holder.itemView.findViewById<ImageView>(ModuleR.id.avatar_iv), avatarUrl, R.drawable.daltavia_icon_avatar)
            val count = wallList[position]?.gift?.price?.toString()
            holder.itemView.findViewById<TextView>(ModuleR.id.num_tv).text = count
            val giftName = wallList[position]?.gift?.name
            holder.itemView.findViewById<TextView>(ModuleR.id.name_tv).text = giftName
        } else {
            // Only the empty layout's visibility changes here; the gift, avatar and text views
            // keep what a previous bind put in them.
            holder.itemView.findViewById<ConstraintLayout>(ModuleR.id.empty_layout).visibility = View.VISIBLE
        }
    }

    // The wall always has ten slots; slots without a gift show the empty layout
    override fun getItemCount(): Int {
        return 10
    }

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    class ItemGiftWallHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
