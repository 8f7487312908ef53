/*
 * Binds play records into rows, either one per month or, when useDateMode is set, one per day. The
 * mode picks the label field and hides the per-day link in date mode. Durations are stored in
 * seconds and shown as hours and minutes. The rating score is praise minus twice the negative and
 * complaint counts. In month mode the link opens EverydayDetailsActivity with that month and its
 * master duration. A null list gives zero rows.
 */
package com.daltavia.ui.wallet.adapter

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import cn.iyidui.R
import com.daltavia.ui.wallet.EverydayDetailsActivity
import com.daltavia.ui.wallet.model.PlayDetail
import java.text.DecimalFormat
import money.MoneyFormatter

/**
 * 陪玩明细列表适配器类
 */
class PlayDetailsAdapter(mContext: Context, private val details: List<PlayDetail>?, private val useDateMode: Boolean) : RecyclerView.Adapter<PlayDetailViewHolder>() {
    private var context: Context = mContext

    override fun onBindViewHolder(holder: PlayDetailViewHolder, position: Int) {
        val detail = details?.get(position)
        detail?.let {
            // In month mode the first row's label gets full width, centred text and 5 px top and
            // 15 px bottom margins.
            if (position == 0 && !useDateMode) {
                val lp = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
                lp.setMargins(0, 5, 0, 15)
                holder.monthText.layoutParams = lp
                holder.monthText.gravity = Gravity.CENTER_HORIZONTAL
            }
            holder.monthText.text = if (useDateMode) detail.date else detail.month
            // 3725 seconds gives 1 hour and 2 minutes (3725 / 60 = 62, and 62 % 60 = 2).
            holder.durationText.text = context.getString(R.string.play_duration, detail.video_duration / 3600, detail.video_duration / 60 % 60)
            holder.totalIncomeText.text = context.getString(R.string.my_wallet_total_income, MoneyFormatter.format(detail.income))
            // For example, 10 praises, 1 negative and 2 complaints give 10 - 2 - 4 = 4分. The
            // result can be negative.
            holder.appraiseIntegralText.text = (detail.praise_num - detail.negative_num * 2 - detail.complaint_num * 2).toString() + "分"
            // A zero score_num skips the division and shows "0" with no percent sign.
            if (detail.score_num != 0) {
                val df = DecimalFormat("0")
                // Integer division happens before formatting: 7 praises out of 9 scores gives 700
                // / 9 = 77, shown as "77%".
                holder.praiseRateText.text = df.format(detail.praise_num * 100 / detail.score_num) + "%"
            } else {
                holder.praiseRateText.text = "0"
            }
            holder.appraiseDetailText.text = context.getString(R.string.appraise_str,
                    detail.score_num, detail.praise_num, detail.ordinary_num, detail.negative_num, detail.complaint_num)
            holder.everydayDetailText.visibility = if (useDateMode) View.GONE else View.VISIBLE
            // The listener is set in both modes, but in date mode the link is hidden, so it cannot
            // be tapped.
            holder.everydayDetailText.setOnClickListener {
                // 开启每日详情页面
                val intent = Intent(context, EverydayDetailsActivity::class.java)
                // These extras pass the row's month and master duration to the per-day page.
                intent.putExtra("month", detail.month)
                intent.putExtra("masterduration", detail.master_duration)
                context.startActivity(intent)
            }
            // The master duration title and value are shown only when the value is positive.
            holder.masterDurationTitleText.visibility = if (detail.master_duration > 0) View.VISIBLE else View.GONE
            holder.masterDurationText.visibility = if (detail.master_duration > 0) View.VISIBLE else View.GONE
            holder.masterDurationText.text = context
                    .getString(R.string.play_duration, detail.master_duration / 3600, detail.master_duration / 60 % 60)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PlayDetailViewHolder {
        val itemView = LayoutInflater.from(context).inflate(R.layout.item_play_detail,
                parent, false)
        return PlayDetailViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        // A null details list gives zero rows.
        return details?.size ?: 0
    }
}
