/*
 * Lists every gift in a nullable list, with no row limit, using the item_call_gift_b layout to
 * show each icon and a price label. Taps on a row are passed to an optional listener with the
 * position the row had when it was bound.
 */
package com.daltavia.ui.message.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.ui.gift.bean.Gift

class ItemCallGiftAdapterB(
        // 往外暴露当前Context
        var context: Context,
        // 往外暴露当前数据集合
        var gifts: ArrayList<Gift>?
) : RecyclerView.Adapter<ItemCallGiftAdapterB.ItemCallGiftHolder>() {
    var itemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemCallGiftHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_call_gift_b, parent, false)
        return ItemCallGiftHolder(itemView)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    override fun onBindViewHolder(holder: ItemCallGiftHolder, position: Int) {
        holder.itemView.findViewById<LinearLayout>(me.daltavia.R.id.call_gift_root).setOnClickListener {
            itemClickListener?.onItemClick(position)
        }
        ImageLoader.getInstance().loadUrl(context, holder.itemView.findViewById<ImageView>(me.daltavia.R.id.gift_iv), gifts?.get(position)?.icon_url)
        // The price goes into nick_tv with the 玫瑰 suffix, so a price of 20 reads "20玫瑰"; the
        // gift's name is not shown.
        holder.itemView.findViewById<TextView>(me.daltavia.R.id.nick_tv).text = "${gifts?.get(position)?.price}玫瑰"
    }

    override fun getItemCount(): Int {
        // A null list shows no rows; otherwise every gift gets a row.
        return gifts?.size ?: 0
    }

    class ItemCallGiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }
}
