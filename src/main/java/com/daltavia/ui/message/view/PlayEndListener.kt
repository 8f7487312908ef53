/*
 * Clears FlowMsgView.isPlaying when the last TextView's animation ends, so a later loopPlay can
 * run. The other callbacks do nothing.
 */
package com.daltavia.ui.message.view

import android.animation.Animator

class PlayEndListener(val index: Int, val view: FlowMsgView) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator?) {
    }

    override fun onAnimationEnd(animation: Animator?) {
        if (index == view.textVeiwList.size - 1) {
            view.isPlaying = false
        }
    }

    override fun onAnimationCancel(animation: Animator?) {
    }

    override fun onAnimationStart(animation: Animator?) {
    }
}
