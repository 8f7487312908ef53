/*
 * Shows a list of noble VIP use records. Each row is inflated from one item layout and filled with
 * the matching record's avatar, nickname and time. It also gets one of two fixed messages, picked
 * by the tab code passed in. The list and the tab code are set at construction, so other data
 * needs a new adapter.
 */
package com.daltavia.ui.me.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.util5.ImageLoader
import cn.iyidui.R
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.ui.me.bean.NobleRecordBeans

class NobleVipUseRecordAdapter(
    private val context: Context,
    private val list: List<NobleRecordBeans.NobleRecordBean>,
    private val tabPage: String
) : RecyclerView.Adapter<NobleVipUseRecordAdapter.ItemViewHolder>() {

    /**
     * Keeps only the row view; the child views are looked up with findViewById on every bind.
     */
    inner class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.daltavia_item_noble_use_record, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // When the context's activity is no longer alive, the row is not bound, so a recycled row
        // keeps its previous content.
        if (!ActivityUtils.isActivityAlive(context)) {
            return
        }
        val record = list[position]
        ImageLoader.getInstance().loadCircleIfValid(holder.view.findViewById<ImageView>(me.daltavia.R.id.daltavia_dialog_item_avatar), record.avatar_url, R.drawable.daltavia_img_avatar_bg)
        holder.view.findViewById<TextView>(me.daltavia.R.id.daltavia_dialog_item_nickname).text = record.nick_name
        holder.view.findViewById<TextView>(me.daltavia.R.id.daltavia_dialog_item_time).text = record.op_time
        // Tab code "0" gets the first message, and any other value gets the second.
        if ("0" == tabPage) {
            holder.view.findViewById<TextView>(me.daltavia.R.id.daltavia_dialog_item_msg).text = "天使场+1"
        } else {
            holder.view.findViewById<TextView>(me.daltavia.R.id.daltavia_dialog_item_msg).text = "开播次数1次"
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
