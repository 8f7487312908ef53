/*
 * Ends the welcome view when its SVGA effect finishes playing. EnterWelcomeView installs this
 * callback only after the effect loads successfully.
 */
package com.daltavia.ui.live.group.view

import android.view.View
import com.opensource.svgaplayer.SVGACallback
import com.daltavia.ui.base.view.CustomSVGAImageView
import kotlinx.android.synthetic.main.daltavia_view_enter_welcome.view.*
import app.util5.logDebug

class SvgaFinishCallback(
        private val welcomeView: EnterWelcomeView,
        private val svgaView: CustomSVGAImageView
) : SVGACallback {

    override fun onPause() {
    }

    /**
     * Mirrors the five-second timeout: with no listener it calls hideView, otherwise it stops the
     * effect and turns the view INVISIBLE. Any listener then gets onWelcomeEnd.
     */
    override fun onFinished() {
        logDebug(welcomeView.TAG, "showSVGAEffect :: " +
                "SVGAAnimationCallback -> onSuccess :: " +
                "SVGACallback -> onFinished ::")
        if (welcomeView.listener == null) {
            welcomeView.hideView()
        } else {
            svgaView.customSVGAImageView.stopEffect()
            welcomeView.visibility = View.INVISIBLE
        }
        welcomeView.listener?.onWelcomeEnd()
    }

    override fun onRepeat() {
    }

    override fun onStep(p0: Int, p1: Double) {
    }
}
