/*
 * Shows a list of strings as tappable RecyclerView rows using the chat_message_hello_item layout
 * and reports the tapped string through SelectListener. A null list behaves as empty: the count is
 * 0, and binding falls back to empty text.
 */
package com.daltavia.ui.message.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import me.daltavia.R.id

class ChatMessageHelloAdapter(
    mContext: Context,
    items: ArrayList<String>?,
    listener: SelectListener?
) :
    RecyclerView.Adapter<ChatMessageHelloAdapter.ItemCallGiftHolder>() {
    var context: Context = mContext
    /**
     * Public and mutable; assigning a new list does not notify the adapter on its own.
     */
    var items: ArrayList<String>? = items
    var listener: SelectListener? = listener

    override fun onBindViewHolder(holder: ItemCallGiftHolder, @SuppressLint("RecyclerView") position: Int) {
        holder.itemView.findViewById<TextView>(id.tv_content)?.let {
            val text = items?.get(position) ?: ""
            it.text = text
        }
        // The listener gets the string at the position captured at bind time, or null when the
        // list is null. With no listener set, taps do nothing.
        holder.itemView.setOnClickListener {
            listener?.onSelect(items?.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemCallGiftHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.chat_message_hello_item, parent, false)
        return ItemCallGiftHolder(view)
    }

    override fun getItemCount(): Int = items?.size ?: 0

    class ItemCallGiftHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    fun interface SelectListener {
        fun onSelect(s: String?)
    }
}
