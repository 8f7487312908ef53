/*
 * Binds a list of emoji strings into a RecyclerView in which the last position is always a delete
 * button rather than an emoji. Emoji taps pass the string to EmojiClickListener.clickEmoji, and
 * the delete cell calls onDeleteClick. Empty strings at any other position hide their cell.
 */
package com.daltavia.ui.emoji.emoji.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.emoji.emoji.HorizontalEmojiNormalView

import java.util.ArrayList

import kotlinx.android.synthetic.main.daltavia_item_emoji_view.view.*

class HorizontalEmojiListAdapter(private var context: Context?, var items: ArrayList<String>, var listener: HorizontalEmojiNormalView.EmojiClickListener?) : RecyclerView.Adapter<HorizontalEmojiListAdapter.ViewHodler>() {

    // 设置表情
    override fun onBindViewHolder(holder: ViewHodler, position: Int) {
        // The text is shown and the delete icon hidden first, because a recycled holder may come
        // from the last position and still carry the delete layout.
        holder.itemView.text_content.visibility = View.VISIBLE
        holder.itemView.image_delete.visibility = View.GONE
        holder.itemView.text_content.text = items[position]
        holder.itemView.text_content.setOnClickListener(object : NoDoubleClickListener(300L) {
            override fun onNoDoubleClick(v: View?) {
                listener?.clickEmoji(items[position])
            }
        })
        // The last index becomes the delete cell whatever string it holds. With five items,
        // position 4 hides its text and shows image_delete, while positions 0 to 3 show their
        // emoji.
        if(position==items.size-1){
            holder.itemView.root.visibility = View.VISIBLE
            holder.itemView.text_content.visibility = View.GONE
            holder.itemView.image_delete.visibility = View.VISIBLE
            holder.itemView.image_delete.setOnClickListener {
                listener?.onDeleteClick()
            }
        }else{
            holder.itemView.root.visibility = if (StringUtils.isEmptyString(items[position])) View.GONE else View.VISIBLE
        }
    }

    class ViewHodler(item: View) : RecyclerView.ViewHolder(item)

    // 返回数量大小
    override fun getItemCount(): Int {
        return items.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHodler {
        return ViewHodler(View.inflate(context!!, R.layout.daltavia_item_emoji_view, null))
    }
}
