/*
 * Restart-live dialog listener. Confirming stops live and then starts it again, in that order,
 * while cancelling does nothing.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.base.view.CustomTextHintDialog

/**
 * @describe 重新开启直播弹框回调
 */
class RestartLiveDialogListener(private val fragment: SevensRoomFragment) : CustomTextHintDialog.ClickListener {
    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
    }

    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        fragment.stopLive()
        fragment.startLive()
    }
}
