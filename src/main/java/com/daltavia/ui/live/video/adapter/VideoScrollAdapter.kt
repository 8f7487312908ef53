/*
 * Supplies a RecyclerView with one video_scroll_view item per entry in videoRooms. Items are built
 * from the layout alone, and no room data is written into them.
 */
package com.daltavia.ui.live.video.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.live.video.bean.VideoRoom

class VideoScrollAdapter(private val videoRooms: List<VideoRoom?>?) :
    RecyclerView.Adapter<VideoScrollAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.video_scroll_view, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list gives zero items, while null entries inside the list are still counted.
        return videoRooms?.size ?: 0
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

    }


    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
