/*
 * Copies the gift box popup's visibility into the first-buy rose manager's dialog-showing flag; it
 * does nothing while either manager is null.
 */
package com.daltavia.ui.live.group

import com.daltavia.ui.gift.widget.GiftBoxPopup

class GiftBoxListener(private val activity: LiveGroupActivity) : GiftBoxPopup.VisibilityListener {
    override fun onVisibilityChanged(isVisible: Boolean) {
        activity.liveGroupManager?.firstBuyRoseManager?.setDialogShowing(isVisible)
    }
}
