/*
 * Bridges an SVGA animation's end back to its button: onFinished logs under the button's TAG and
 * calls showAfterScaleAnimation, while pause, repeat and step events are ignored.
 */
package com.daltavia.core.uikit.view

import com.opensource.svgaplayer.SVGACallback
import uikit.refresh.UiKitLogHolder

class SvgaFinishedCallback(private val button: UiKitSvgaEffectButton): SVGACallback {
    override fun onFinished() {
        UiKitLogHolder.getLogger().info(button.TAG, "SVGAAnimationCallback -> onFinished ::")
        button.showAfterScaleAnimation()
    }

    override fun onPause() {
    }

    override fun onRepeat() {
    }

    override fun onStep(frame: Int, percentage: Double) {
    }
}
