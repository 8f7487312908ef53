/*
 * Caches the four views of a prize history row from its data binding, assigned once in init. It
 * hands them to BoostPrizeHistoryAdapter through plain getters that return the cached field each
 * time.
 */
package com.daltavia.ui.live.video.adapter

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import me.daltavia.databinding.RvItemPrizeHistoryBinding

class BoostPrizeHistoryViewHolder(binding: RvItemPrizeHistoryBinding) :
    RecyclerView.ViewHolder(binding.getRoot()) {
    /**
     * These are declared without initializers, and init below assigns all four before any getter
     * can run.
     */
    private var prizeIcon: ImageView?
    private var descText: TextView?
    private var dateText: TextView?
    private var timeText: TextView?

    init {
        prizeIcon = binding.ivPrize
        descText = binding.tvDesc
        dateText = binding.tvDate
        timeText = binding.tvTime
    }

    fun getPrizeIcon(): ImageView? {
        return prizeIcon
    }

    fun getDescText(): TextView? {
        return descText
    }

    fun getDateText(): TextView? {
        return dateText
    }

    fun getTimeText(): TextView? {
        return timeText
    }
}
