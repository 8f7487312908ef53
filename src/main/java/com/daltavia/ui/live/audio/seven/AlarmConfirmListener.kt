/*
 * Confirmation listener for the screenshot report dialog. A positive click passes the stored image
 * URL, which may be null, to the fragment's alarmWithImage, and a negative click does nothing.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.base.view.CustomTextHintDialog

/**
 * @describe 截屏上报弹窗回调
 */
class AlarmConfirmListener(private val fragment: SevensRoomFragment, private val imageUrl: String?) : CustomTextHintDialog.ClickListener {
    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
    }

    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        fragment.alarmWithImage(imageUrl)
    }
}
