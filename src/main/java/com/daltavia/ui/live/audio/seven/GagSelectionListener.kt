/*
 * Gag dialog callback that broadcasts a gag for the message's account, using the time the user
 * picked.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.base.view.GagDialog

/**
 * @describe 禁言点击回调
 */
class GagSelectionListener(
    private val fragment: SevensRoomFragment,
    private val msg: CustomMsg
) : GagDialog.GagCallback {
    override fun onGagSelected(time: Int) {
        fragment.broadCastGag(msg.account, time)
    }
}
