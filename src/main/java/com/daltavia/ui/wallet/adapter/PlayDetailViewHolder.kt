/*
 * Holds the views of one item_play_detail row. They are looked up once when the holder is created,
 * so PlayDetailsAdapter can fill the period, duration, income, rating and link texts on each bind
 * without looking them up again.
 */
package com.daltavia.ui.wallet.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.item_play_detail.view.*

/**
 * 明细列表 item ViewHolder
 */
class PlayDetailViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var monthText: TextView = itemView.tvMonth
    var durationText: TextView = itemView.tvDuration
    var totalIncomeText: TextView = itemView.tvTotalIncome
    var appraiseIntegralText: TextView = itemView.tvAppraiseIntegral
    var praiseRateText: TextView = itemView.tvPraiseRate
    var appraiseDetailText: TextView = itemView.tvAppraiseDetail
    var everydayDetailText: TextView = itemView.tv_everyday_detail
    var masterDurationTitleText: TextView = itemView.tvMasterDurationTitle
    var masterDurationText: TextView = itemView.tvMasterDuration
}
