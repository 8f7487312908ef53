/*
 * Shows at most three gifts from a nullable list, each with its icon, a price label and its name,
 * and reports taps on a row to an optional listener by position. The list is read on every bind,
 * so whoever replaces or changes it must refresh the adapter.
 */
package com.daltavia.ui.message.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.ui.gift.bean.Gift

class ItemCallGiftAdapter(
    // 往外暴露当前Context
    var context: Context,
    // 往外暴露当前数据集合
    var gifts: ArrayList<Gift>?
) : RecyclerView.Adapter<ItemCallGiftAdapter.ItemCallGiftHolder>() {
    var itemClickListener: OnItemClickListener? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemCallGiftHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_call_gift, parent, false)
        return ItemCallGiftHolder(itemView)
    }

    fun setOnItemClickListener(onItemClickListener: OnItemClickListener) {
        itemClickListener = onItemClickListener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ItemCallGiftHolder, position: Int) {
        // The listener is read at click time, but the position is the one captured when the row
        // was bound.
        holder.itemView.findViewById<ConstraintLayout>(me.daltavia.R.id.call_gift_root).setOnClickListener {
            if (itemClickListener != null) itemClickListener!!.onItemClick(position)
        }
        val gift = gifts?.get(position)
        ImageLoader.getInstance()
                .loadUrl(context, holder.itemView.findViewById<ImageView>(me.daltavia.R.id.gift_iv), gift?.icon_url)
        // A price of 0 prints the free label; any other price, e.g. 10, prints "10支".
        if (gift != null && gift.price == 0) { // 免费礼物
            holder.itemView.findViewById<TextView>(me.daltavia.R.id.tv_price).text = "免费"
        } else { // 付费礼物
            holder.itemView.findViewById<TextView>(me.daltavia.R.id.tv_price).text = "${gift?.price}支"
        }
        holder.itemView.findViewById<TextView>(me.daltavia.R.id.tv_name).text = "${gift?.name ?: ""}"
    }

    override fun getItemCount(): Int {
        val count = gifts?.size ?: 0
        // Caps the row count: 5 gifts give 3 rows, 2 give 2 and a null list gives 0, so items past
        // the third are never bound.
        if (count > 3) {
            return 3
        }
        return count
    }

    class ItemCallGiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    interface OnItemClickListener {
        fun onItemClick(pos: Int)
    }
}
