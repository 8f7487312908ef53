/*
 * Counts down the free-gift seconds on the rockets time label, posting itself again on the top
 * view's handler once a second until the presenter's counter drops below zero.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.annotation.SuppressLint
import android.view.View
import app.util5.logWarning
import com.daltavia.core.uikit.view.stateview.StateTextView
import me.daltavia.R

class FreeGiftCountdownRunnable(
    private val topView: PkLiveTopView,
) : Runnable {

    @SuppressLint("SetTextI18n")
    override fun run() {
        logWarning(topView.TAG, " countSecond  = ${topView.freeGiftPresenter?.displaySeconds}")
        // With no presenter the chain stops and nothing is reset.
        topView.freeGiftPresenter?.let {
            // Zero is still shown: starting from 2 the label reads 2s, 1s, 0s, and the fourth run
            // resets.
            if (it.displaySeconds >= 0) {
                topView.binding?.findViewById<StateTextView>(R.id.text_rockets_time)?.visibility = View.VISIBLE
                topView.binding?.findViewById<StateTextView>(R.id.text_rockets_time)?.text = "${it.displaySeconds}s"
                it.displaySeconds--
                topView.mHandler?.postDelayed(this, 1000L)
            } else {
                topView.resetPkRockets()
            }
        }
    }

}
