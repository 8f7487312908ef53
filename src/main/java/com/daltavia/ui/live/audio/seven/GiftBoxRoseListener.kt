/*
 * Tells the fragment's rose-buying manager whether the gift box popup is showing. Nothing happens
 * when that manager is null.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.gift.widget.GiftBoxPopup

/**
 * @describe 赠送礼物弹窗显示隐藏回调
 */
class GiftBoxRoseListener(private val fragment: SevensRoomFragment) : GiftBoxPopup.VisibilityListener {
    override fun onVisibilityChanged(isVisibility: Boolean) {
        fragment.buyRoseManager?.let {
            it.setDialogShowing(isVisibility)
        }
    }
}
