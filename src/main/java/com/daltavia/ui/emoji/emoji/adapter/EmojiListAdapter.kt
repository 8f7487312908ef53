/*
 * Binds a list of EmojiCustom items into a RecyclerView, with one inflated emoji cell per item
 * that shows the item's key as text. Taps on the text go to the EmojiItemListener unless the
 * adapter was built read-only. Cells for items that StringUtils.isEmptyObject flags are hidden.
 */
package com.daltavia.ui.emoji.emoji.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import com.daltavia.common.utils.StringUtils
import com.daltavia.interfaces.NoDoubleClickListener
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.ui.emoji.emoji.EmojiNormalView

import java.util.ArrayList

import kotlinx.android.synthetic.main.daltavia_item_emoji_view.view.*

class EmojiListAdapter(private var context: Context?, var items: ArrayList<EmojiCustom>, var listener: EmojiNormalView.EmojiItemListener?, private var readOnly: Boolean = false) : RecyclerView.Adapter<EmojiListAdapter.ViewHodler>() {

    // 设置表情
    override fun onBindViewHolder(holder: ViewHodler, position: Int) {
        holder.itemView.text_content.visibility = View.VISIBLE
        holder.itemView.text_content.text = items[position].key
        // A read-only adapter attaches no click listener, so its cells display emoji but never
        // report a selection.
        if (!readOnly) {
            holder.itemView.text_content.setOnClickListener(object : NoDoubleClickListener(300L) {
                override fun onNoDoubleClick(v: View?) {
                    val current = items[position]
                    listener?.onEmojiSelected(current)
                }
            })
        }
        // An item flagged as empty collapses its whole cell with View.GONE instead of leaving a
        // blank slot in the grid.
        holder.itemView.root.visibility = if (StringUtils.isEmptyObject(items[position])) View.GONE else View.VISIBLE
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
