/*
 * Holds the image, name and price views of a select-gift row, with rootLayout as the item view
 * that BoostCupidSelectGiftAdapter highlights and makes clickable.
 */
package com.daltavia.ui.live.video.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.daltavia.databinding.RvItemBoostCupidSelectGiftBinding

class BoostCupidSelectGiftViewHolder(
    binding: RvItemBoostCupidSelectGiftBinding
) : RecyclerView.ViewHolder(binding.rootLayout) {

    val giftImage: ImageView? = binding.giftImage
    val nameText: TextView? = binding.nameText
    val priceText: TextView? = binding.priceText
}
