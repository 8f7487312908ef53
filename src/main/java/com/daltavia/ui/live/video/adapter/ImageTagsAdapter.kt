/*
 * Turns a list of tag strings into RecyclerView rows, each inflated from the tag item layout and
 * showing one string in its text view.
 */
package com.daltavia.ui.live.video.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R

/**
 * Shows one row per tag. With null tags the list shows no rows.
 */
class ImageTagsAdapter(var context: Context?, var tags: ArrayList<String>?) : RecyclerView.Adapter<ImageTagsAdapter.ImageTagHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageTagHolder {
        // Inflates with the adapter's own context rather than the parent's.
        return ImageTagHolder(LayoutInflater.from(context).inflate(R.layout.item_image_tag, parent, false))
    }

    override fun onBindViewHolder(holder: ImageTagHolder, position: Int) {
        // The text view is looked up on every bind. Replacing or changing tags needs a notify call
        // on the adapter before the rows reflect it.
        holder.itemView.findViewById<TextView>(R.id.text_tag).text = tags?.get(position)
    }

    override fun getItemCount(): Int {
        return tags?.size ?: 0
    }

    class ImageTagHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
