/*
 * Holds the row views of the boost-cupid data item, mapping each generic binding view to the role
 * BoostCupidDataAdapter uses it for, and declares the callback that adapter fires when the action
 * image of a User row is tapped.
 */
package com.daltavia.ui.live.video.adapter

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.daltavia.ui.live.video.bean.BoostCupidGiftItem
import com.daltavia.ui.live.video.widget.presenterView.BoostCupidAvatarListView
import me.daltavia.databinding.RvItemBoostCupidDataBinding

class BoostCupidDataViewHolder(
    binding: RvItemBoostCupidDataBinding
) : RecyclerView.ViewHolder(binding.relativeLayout) {

    val backgroundView: ImageView? = binding.thirdImageView
    val avatarList: BoostCupidAvatarListView? = binding.avatarListView
    val giftImage: ImageView? = binding.secondImageView
    val roseCountText: TextView? = binding.thirdTextView
    val descText: TextView? = binding.firstTextView
    val progressBar: ProgressBar? = binding.progressBar
    val statusText: TextView? = binding.secondTextView
    val actionImage: ImageView? = binding.fourthImageView
    val countText: TextView? = binding.fourthTextView
    val keepIcon: ImageView? = binding.firstImageView

    /**
     * Receives the BoostCupidGiftItem bound to the tapped row.
     */
    interface OnGiftClickListener {
        fun onGiftClick(giftItem: BoostCupidGiftItem)
    }
}
