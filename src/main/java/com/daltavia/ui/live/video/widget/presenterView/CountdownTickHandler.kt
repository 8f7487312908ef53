package com.daltavia.ui.live.video.widget.presenterView

import android.widget.TextView
import io.reactivex.functions.Consumer
import me.daltavia.R

/**
 * One tick of the relationship invite countdown: shows the seconds left, totalLength minus the
 * ticks passed, and stores them on the view's bosom bean.
 */
class CountdownTickHandler(
    private val sent: Boolean,
    private val view: VideoPresenterOperationView,
    private val totalLength: Long
) : Consumer<Long> {

    override fun accept(passValue: Long) {
        val left = totalLength - passValue
        view.binding?.findViewById<TextView>(R.id.tv_countdown)?.text =
            if (sent) "已发出(${left}s)" else "等你确认(${left}s)"
        view.bosom?.countdown_length = left
    }
}
