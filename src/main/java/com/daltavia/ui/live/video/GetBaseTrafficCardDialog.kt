/*
 * Shows a base traffic card dialog whose description and title come from the triple's first two
 * strings and whose third value, in seconds, drives an optional countdown. initDataAndView fills
 * in the text and starts the countdown. Each tick writes hours, minutes and seconds into three
 * text views, and the end of the countdown dismisses the dialog. The timer is kept in a field so
 * that dismiss, from either the confirm button or the countdown's end, can release it.
 */
package com.daltavia.ui.live.video

import android.content.Context
import android.widget.TextView
import app.live.floating.DurationFormatter
import com.daltavia.core.uikit.component.UiKitBaseDialog
import com.daltavia.ui.live.audio.seven.view.MoreGuestVideoView
import cn.iyidui.R
import me.daltavia.R.id
import text.isNullOrBlankLiteral
import java.util.concurrent.TimeUnit

class GetBaseTrafficCardDialog(mContext: Context, var triple: Triple<String, String, Long>) : UiKitBaseDialog(mContext, R.style.Theme_BaseDialog) {

    /**
     * Set only when the triple's third value is positive; released and cleared in dismiss.
     */
    private var getTrafficCardTimer: MoreGuestVideoView.CountDownHelper? = null

    override fun getLayoutId(): Int = R.layout.dialog_get_base_traffic_card_layout

    override fun setUiBeforShow() {
        setAnimationType(1)
        setDialogSize(0.8, 0.0)
    }

    override fun initDataAndView() {
        findViewById<TextView>(id.tv_confirm_base_traffic)?.setOnClickListener {
            dismiss()
        }

        if (!isNullOrBlankLiteral(triple.first)) {
            findViewById<TextView>(id.tv_three_room_base_traffic_card_des)?.text =
                    triple.first
        }

        if (!isNullOrBlankLiteral(triple.second)) {
            findViewById<TextView>(id.tv_three_room_base_traffic_card_title)?.text =
                    triple.second
        }

        // Seconds are scaled to milliseconds, so a third value of 90 gives a 90000 ms countdown
        // that ticks every 1000 ms; a zero or negative value shows no countdown.
        if (triple.third > 0) {
            // 倒计时：每秒刷新时、分、秒，结束后关闭弹窗
            getTrafficCardTimer = MoreGuestVideoView.CountDownHelper(triple.third.times(1000), TimeUnit.SECONDS.toMillis(1), {
                // The tick value is treated as milliseconds and truncated to whole seconds before
                // it is split.
                val timeList = DurationFormatter.splitDuration(TimeUnit.MILLISECONDS.toSeconds(it))
                findViewById<TextView>(id.tv_hour)?.text = timeList.first
                findViewById<TextView>(id.tv_minute)?.text = timeList.second
                findViewById<TextView>(id.tv_second)?.text = timeList.third
            }, {
                dismiss()
            }).start()
        }
    }

    /**
     * Dismissing also stops and clears any running countdown.
     */
    override fun dismiss() {
        super.dismiss()
        // Clearing the field means a later dismiss call skips the release.
        getTrafficCardTimer?.release()
        getTrafficCardTimer = null
    }

}
