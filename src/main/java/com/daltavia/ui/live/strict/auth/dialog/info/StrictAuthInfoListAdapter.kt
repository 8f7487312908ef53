/*
 * Shows the form rows. Each PickerOptions picks its own view type: type 2 gets the remark layout,
 * and any other type gets the standard row layout. Binding passes the row and its position to
 * holders that implement VideoRoomListener.
 */
package com.daltavia.ui.live.strict.auth.dialog.info

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.callback3.VideoRoomListener
import app.picker.PickerOptions
import cn.iyidui.R
import com.daltavia.ui.live.strict.auth.dialog.info.holder.InfoItemViewHolder
import com.daltavia.ui.live.strict.auth.dialog.info.holder.RemarkInfoItemViewHolder

class StrictAuthInfoListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Public and mutable. The caller fills it and must notify the adapter after any change.
     */
    val items = mutableListOf<PickerOptions>()
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            2 -> RemarkInfoItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_strict_auth_info_remark, parent, false)
            )
            else -> InfoItemViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_strict_auth_info_list, parent, false)
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Holders that do not implement VideoRoomListener are left unbound.
        if (holder is VideoRoomListener) {
            holder.onRoomEvent(items[position], position)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        return items[position].getViewType()
    }
}
