/*
 * Countdown tick handler that shows totalSeconds minus the tick value in tv_countdown and stores
 * the same number in bosom's countdown_length.
 */
package com.daltavia.ui.live.video.widget.presenterView

import android.widget.TextView
import me.daltavia.R

class CountdownTickAction(
    val isSent: Boolean, val view: VideoPresenterOperationView,
    private val totalSeconds: Long
) : (Long) -> Unit {
    /**
     * For example, totalSeconds 30 with it 12 shows 18s; isSent picks the sent label over the
     * awaiting-confirmation label.
     */
    override fun invoke(it: Long) {
        if (isSent) {
            view.binding?.findViewById<TextView>(R.id.tv_countdown)?.text =
                "已发出(${totalSeconds - it}s)"
        } else {
            view.binding?.findViewById<TextView>(R.id.tv_countdown)?.text =
                "等你确认(${totalSeconds - it}s)"
        }
        view.bosom?.countdown_length = totalSeconds - it
    }
}
