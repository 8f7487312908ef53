/*
 * Supplies a RecyclerView with one item per entry in rooms, each inflated from the
 * video_scroll_view layout and held in a plain ViewHolder.
 */
package com.daltavia.ui.live.base.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import cn.iyidui.R

import com.daltavia.ui.live.base.model.BaseLiveRoom

class LiveRoomScrollAdapter(val rooms: List<BaseLiveRoom>?) :
    RecyclerView.Adapter<LiveRoomScrollAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false for attachToRoot lets the RecyclerView attach the view itself while still
        // applying the parent's layout params.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.video_scroll_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null room list counts as empty, so the list shows no items.
        return rooms?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

}
