package com.daltavia.ui.live.audio.seven

import app.common.live.im.chatroom.message.ChatRoomMessageFactory
import com.daltavia.ui.base.view.CustomTextHintDialog

/**
 *  将对话框的按钮选择连同内容和类型一起转发
 */
class HintDialogListener(private val content: String, private val type: Int) : CustomTextHintDialog.DialogClickListener {
    /**
     * Negative and positive clicks differ only in the last flag, false here.
     */
    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
        ChatRoomMessageFactory.getInstance()
            .handleHintDialogClick(customTextHintDialog, content, type, false)
    }

    /**
     * Same content and type as the negative path, with true as the flag.
     */
    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        ChatRoomMessageFactory.getInstance()
            .handleHintDialogClick(customTextHintDialog, content, type, true)
    }

}
