/*
 * Shows one recycler row that holds a horizontal list of moment groups. Each call to bind gives
 * the nested CustomRecyclerView a horizontal LinearLayoutManager and a new ItemAdapter. That
 * adapter reads the enclosing item type's data list for both its count and its entries. Each entry
 * shows a cover image and a name, and a tap routes to the group detail screen with the group's
 * uuid and id. getLayoutId supplies the outer row layout, which must contain momentGroupListView
 * for bind to find it.
 */
package com.daltavia.business.moment.ui.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.daltavia.business.moment.R
import com.daltavia.business.moment.bean.MomentGroupBean
import com.daltavia.view.common.CustomRecyclerView

import app.image.GlideImageLoader as ImageLoader
import router.Router as ActivityInjector
import uikit.recycler.UiKitRecyclerItemType

class MomentGroupEntryType(val context: Context, data: List<MomentGroupBean>) : UiKitRecyclerItemType<List<MomentGroupBean>, RecyclerView.ViewHolder>(data) {
    /**
     * The position argument is ignored; every bind rebuilds the nested list from the whole data
     * list.
     */
    override fun bind(holder: RecyclerView.ViewHolder, position: Int) {
        holder.itemView.findViewById<CustomRecyclerView>(R.id.momentGroupListView).apply {
            layoutManager = LinearLayoutManager(this@MomentGroupEntryType.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = ItemAdapter()
        }
    }

    /**
     * The adapter is inner so it can use the enclosing context and data directly.
     */
    inner class ItemAdapter : RecyclerView.Adapter<ItemViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val layout = LayoutInflater.from(context).inflate(R.layout.moment_item_group_entry, parent, false)
            return ItemViewHolder(layout)
        }

        override fun getItemCount(): Int {
            // A null data list gives zero entries, so onBindViewHolder is never called and the
            // nested list stays empty.
            return data?.size ?: 0
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val item = data?.get(position)
            ImageLoader.load(holder.itemView.findViewById<ImageView>(R.id.groupEntryCover), item?.img, circleCrop = true, cornerRadius = 16)
            holder.itemView.findViewById<TextView>(R.id.groupEntryName).text = item?.name
            // The listener is set again on every bind, so a recycled holder always opens the group
            // it currently shows.
            holder.itemView.setOnClickListener {
                ActivityInjector.build("/moment/moment_group_detail_activity").apply {
                    // These extra keys are passed as written; "moment_group_id" is also the key
                    // that MomentGroupListFragmentInjection reads.
                    withExtra("moment_group_uuid", item?.uuid)
                    withExtra("moment_group_id", item?.id)
                }.navigate()
            }
        }

    }

    /**
     * The holder keeps no view references, so onBindViewHolder looks up each view by id on every
     * bind.
     */
    class ItemViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    override fun getLayoutId(): Int {
        return R.layout.moment_group_entry_layout
    }
}
