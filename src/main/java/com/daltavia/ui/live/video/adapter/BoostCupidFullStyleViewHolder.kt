/*
 * Holds the icon, count and title views of a full-style row, with rootLayout as the item view that
 * BoostCupidFullStyleAdapter makes clickable.
 */
package com.daltavia.ui.live.video.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.daltavia.databinding.RvItemBoostCupidFullStyleBinding

class BoostCupidFullStyleViewHolder(
    binding: RvItemBoostCupidFullStyleBinding
) : RecyclerView.ViewHolder(binding.rootLayout) {

    val icon: ImageView? = binding.iconImage
    val countText: TextView? = binding.countText
    val titleText: TextView? = binding.titleText
}
