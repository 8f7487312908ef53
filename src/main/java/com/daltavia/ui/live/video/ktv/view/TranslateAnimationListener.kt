/*
 * Relays a translate animation's start and end to an optional KTVLyricView.OnAnimationEndListener
 * as startEvent and endEvent, logging each one. With no listener, only the log line is written.
 * Repeat callbacks send nothing.
 */
package com.daltavia.ui.live.video.ktv.view

import android.view.animation.Animation
import app.util5.logWarning

class TranslateAnimationListener(private val listener: KTVLyricView.OnAnimationEndListener?) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
        // Animation start
        logWarning(KTVLyricView.TAG, "startTranslateAnimation :: onAnimationStart ::")
        if (listener != null) {
            listener.onAnimationEvent(KTVLyricView.OnAnimationEndListener.startEvent)
        }
    }

    override fun onAnimationEnd(animation: Animation?) {
        // Animation stop
        logWarning(KTVLyricView.TAG, "startTranslateAnimation :: onAnimationEnd ::")
        if (listener != null) {
            listener.onAnimationEvent(KTVLyricView.OnAnimationEndListener.endEvent)
        }
    }

    override fun onAnimationRepeat(animation: Animation?) {}

}
