/*
 * Callback that turns off the SVGA animation on the live room view's gift button when its action
 * fires.
 */
package com.daltavia.ui.live.group.manager

import app.live.view.LiveRoomView
import com.daltavia.ui.live.base.utils.FirstBuyRoseManager

/**
 * 关闭GiftButton上的Svga动效
 */
class GiftButtonSvgaResetListener(
        val view: LiveRoomView
) : FirstBuyRoseManager.RoseCallback {
    override fun onAction() {
        view.setGiftButtonSVGA(false)
    }
}
