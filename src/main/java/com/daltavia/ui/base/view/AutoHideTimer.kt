/*
 * Counts down the given milliseconds and ignores the one-second ticks, then asks the bubble view
 * to hide itself with the stored animation.
 */
package com.daltavia.ui.base.view

import android.os.CountDownTimer
import android.view.animation.Animation

class AutoHideTimer(millisInFuture: Long, private val view: CustomPromptBubbleView, private val animation: Animation) : CountDownTimer(millisInFuture, 1000) {
    override fun onTick(millisUntilFinished: Long) {
    }

    override fun onFinish() {
        view.hideViewWithAnim(animation)
    }
}
