/*
 * A RecyclerView holder that takes the name text, rose icon and rose count views from the item
 * binding, with rootLayout as the item view.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.daltavia.databinding.RvRedEnvelopeDetailsItemBinding

class BoostRedEnvelopeDetailsAdapterHolder(binding: RvRedEnvelopeDetailsItemBinding) :
    RecyclerView.ViewHolder(binding.rootLayout) {

    val textOne: TextView = binding.nameText
    val iconView: ImageView = binding.roseIcon
    val textTwo: TextView = binding.roseNumberText
}
