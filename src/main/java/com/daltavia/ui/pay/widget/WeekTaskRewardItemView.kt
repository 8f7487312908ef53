/*
 * Renders one day cell of a weekly task reward strip. The cell is inflated into this LinearLayout
 * once in init. Callers drive it only through setReardItemStatus, which picks the backgrounds,
 * text color, label and icon for a status. For claimable and not-started days it passes the icon
 * choice to setRewardIcon. Each branch sets only the properties it lists, and every other property
 * keeps whatever the layout or an earlier call gave it.
 */
package com.daltavia.ui.pay.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import cn.iyidui.R
import me.daltavia.R as AppR

/**
 * @PackgeName:com.daltavia.ui.pay.widget
 */
class WeekTaskRewardItemView constructor(context: Context) :
    LinearLayout(context) {
    init {
        View.inflate(context, R.layout.week_task_reward_item, this)
    }

    //status ：0 可领取，1 已领取，2：已过期：3：未开始
    fun setReardItemStatus(status: Int, rewardCount: Int?, rewardType: String?) {
        // A status outside 0 to 3 matches no branch and leaves the cell as it was.
        when (status) {
            0 -> {
                // Claimable and not-started days share the bold accent text, the icon lookup and
                // the count label. They differ only in their day and bottom backgrounds.
                findViewById<TextView>(AppR.id.tv_day).setBackgroundResource(R.drawable.week_task_day_item_top_unclaim_bg)
                findViewById<LinearLayout>(AppR.id.ll_bottom).setBackgroundResource(R.drawable.week_task_day_item_bottom_unclaimed_bg)
                findViewById<TextView>(AppR.id.tv_status_desc).setTextColor(Color.parseColor("#FF6800"))
                findViewById<TextView>(AppR.id.tv_status_desc).setTypeface(
                    Typeface.DEFAULT_BOLD
                )
                setRewardIcon(rewardType)
                // The label changes only for a positive count. For example, rewardCount 5 shows
                // "+5", while 0 or null leaves the label text from the layout or an earlier call.
                if ((rewardCount ?: 0) > 0) {
                    findViewById<TextView>(AppR.id.tv_status_desc).text = "+" + rewardCount.toString()
                }
            }
            // Received and expired days share the gray text and backgrounds and use a fixed icon,
            // so rewardType and rewardCount are ignored here.
            1 -> {
                findViewById<TextView>(AppR.id.tv_day).setBackgroundResource(R.drawable.week_task_day_item_top_received_bg)
                findViewById<LinearLayout>(AppR.id.ll_bottom).setBackgroundResource(R.drawable.week_task_day_item_bottom_received_bg)
                findViewById<TextView>(AppR.id.tv_status_desc).setTextColor(Color.parseColor("#989898"))
                // The typeface is not set in this branch, so a bold style from an earlier status
                // call stays in place.
                findViewById<TextView>(AppR.id.tv_status_desc).text = "已领取"
                findViewById<ImageView>(AppR.id.iv_reward_type).setImageResource(R.drawable.week_task_reward_received)
            }
            2 -> {
                findViewById<TextView>(AppR.id.tv_day).setBackgroundResource(R.drawable.week_task_day_item_top_received_bg)
                findViewById<LinearLayout>(AppR.id.ll_bottom).setBackgroundResource(R.drawable.week_task_day_item_bottom_received_bg)
                findViewById<TextView>(AppR.id.tv_status_desc).setTextColor(Color.parseColor("#989898"))
                findViewById<TextView>(AppR.id.tv_status_desc).text = "已过期"
                findViewById<ImageView>(AppR.id.iv_reward_type).setImageResource(R.drawable.week_task_expired)
            }
            3 -> {
                findViewById<TextView>(AppR.id.tv_day).setBackgroundResource(R.drawable.week_task_day_item_top_notstart_bg)
                findViewById<LinearLayout>(AppR.id.ll_bottom).setBackgroundResource(R.drawable.week_task_day_item_bottom_notstart_bg)
                findViewById<TextView>(AppR.id.tv_status_desc).setTextColor(Color.parseColor("#FF6800"))
                findViewById<TextView>(AppR.id.tv_status_desc).setTypeface(
                    Typeface.DEFAULT_BOLD
                )
                setRewardIcon(rewardType)
                if ((rewardCount ?: 0) > 0) {
                    findViewById<TextView>(AppR.id.tv_status_desc).text = "+" + rewardCount.toString()
                }
            }
        }
    }

    /**
     * Maps a reward type string to its icon. A null or unrecognized type leaves the current icon
     * unchanged.
     */
    private fun setRewardIcon(rewardType: String?) {
        when (rewardType) {
            "rose" -> {
                findViewById<ImageView>(AppR.id.iv_reward_type).setImageResource(R.drawable.week_task_reward_rose)
            }
            "friend_card" -> {
                findViewById<ImageView>(AppR.id.iv_reward_type).setImageResource(R.drawable.week_task_friend_card)
            }
            "video_blind_date" -> {
                findViewById<ImageView>(AppR.id.iv_reward_type).setImageResource(R.drawable.week_task_video_blind_date_card)
            }
        }
    }
}
