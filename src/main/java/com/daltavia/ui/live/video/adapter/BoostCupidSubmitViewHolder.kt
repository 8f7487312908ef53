/*
 * Holds the views of one boost-cupid gift row, read once from the data binding when the holder is
 * built, so that BoostCupidSubmitAdapter can fill them on each bind without further lookups. The
 * fields are set only at construction, and each getter returns its field unchanged. Because they
 * are typed nullable, the adapter calls most of them with ?.
 */
package com.daltavia.ui.live.video.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.daltavia.databinding.RvItemSubmitBoostCupidBinding

/**
 * The binding's root view becomes the item view that RecyclerView recycles between positions.
 */
class BoostCupidSubmitViewHolder(binding: RvItemSubmitBoostCupidBinding) :
    RecyclerView.ViewHolder(binding.getRoot()) {
    private var rankIcon: ImageView? = binding.ivRank
    private var roseCountText: TextView? = binding.tvRoseCount
    private var avatarIcon: ImageView? = binding.ivGift
    private var descText: TextView? = binding.tvDesc
    private var needCountText: TextView? = binding.tvNeedCount
    private var actionIcon: ImageView? = binding.ivAction
    private var actionText: TextView? = binding.tvAction
    private var badgeIcon: ImageView? = binding.ivBadge

    fun getRankIcon(): ImageView? {
        return rankIcon
    }

    fun getRoseCountText(): TextView? {
        return roseCountText
    }

    fun getAvatarIcon(): ImageView? {
        return avatarIcon
    }

    fun getDescText(): TextView? {
        return descText
    }

    fun getNeedCountText(): TextView? {
        return needCountText
    }

    fun getActionIcon(): ImageView? {
        return actionIcon
    }

    fun getActionText(): TextView? {
        return actionText
    }

    fun getBadgeIcon(): ImageView? {
        return badgeIcon
    }
}
