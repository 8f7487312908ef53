/*
 * Shows a dialog confirming a claimed weekly task reward, with an icon and a count label built
 * from the WeekTaskReward given to the constructor. onCreate sets the layout, a transparent window
 * background and no outside-touch cancel, and then calls fillRewardSuccessData, which needs the
 * views to exist already. data is read only at that point, so later changes to it do not update a
 * dialog that is already created.
 */
package com.daltavia.ui.pay.widget

import android.app.AlertDialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.ui.pay.bean.WeekTaskReward
import me.daltavia.R as AppR

/**
 * @PackgeName:com.daltavia.ui.pay.widget
 */
class WeekTaskRewardSuccessDialog constructor(context: Context?, var data: WeekTaskReward?) :
    AlertDialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.week_task_reward_success_dialog)
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
        }
        setCanceledOnTouchOutside(false)
        fillRewardSuccessData()
    }

    private fun fillRewardSuccessData() {
        if (data != null) {
            // A label is built only when amount is above 0 and the category is known. For example,
            // category "rose" with amount 3 sets the rose icon and a label ending in "x3". Amount
            // 0 or null, or an unknown category, gives an empty label and keeps the layout's icon.
            val typeCountDesc = if ((data?.amount ?: 0) > 0) {
                when (data?.category) {
                    "rose" -> {
                        findViewById<ImageView>(AppR.id.iv_gift_icon).setImageResource(R.drawable.week_task_reward_receive_success_rose)
                        "玫瑰花x${data?.amount}"
                    }
                    "friend_card" -> {
                        findViewById<ImageView>(AppR.id.iv_gift_icon).setImageResource(R.drawable.week_task_reward_success_friend_card)
                        "好友卡x${data?.amount}"
                    }
                    "video_blind_date" -> {
                        findViewById<ImageView>(AppR.id.iv_gift_icon).setImageResource(R.drawable.week_task_receive_success_video_blind_card)
                        "相亲卡x${data?.amount}"
                    }
                    else -> {
                        ""
                    }
                }
            } else ""
            // When data is null, this label is not touched, but the OK listener below is still
            // set.
            findViewById<TextView>(AppR.id.tv_reward_type_count).text = typeCountDesc
        }
        //领取成功点击ok关闭弹窗
        findViewById<ImageView>(AppR.id.iv_get_reward_ok).setOnClickListener {
            // The isShowing check skips dismiss when the dialog is already gone.
            if (isShowing) {
                dismiss()
            }
        }
    }
}
