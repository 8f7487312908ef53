/*
 * Shows the elapsed mic time in a TextView on each PeriodicTimer tick.
 */
package com.daltavia.ui.live.video.widget.view

import android.widget.TextView

import app.util5.ViewUtils

import app.live.floating.PeriodicTimer

class MicTimeCallback(val textView: TextView?)
    : PeriodicTimer.TickListener {

    companion object {
        fun showMicTime(textView: TextView?, micTime: String) {
            textView?.text = "在麦：$micTime"
        }
    }

    override fun onTick(duration: Long?) {
        duration?.let {
            // The duration is scaled by 1000 before formatting. A null duration changes nothing,
            // and post queues the text update on the view's message queue.
            val time = ViewUtils.formatDuration(duration * 1000)
            textView?.post { showMicTime(textView, time) }
        }
    }
}
