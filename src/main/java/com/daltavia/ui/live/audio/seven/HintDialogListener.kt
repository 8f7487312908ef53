/*
 * Forwards either button of the dialog to LivePresenter.submitDialogAction, with the content and
 * type captured at construction; the last flag is true for positive and false for negative.
 */
package com.daltavia.ui.live.audio.seven

import app.live.gift.LivePresenter
import com.daltavia.ui.base.view.CustomTextHintDialog

/**
 *  将对话框的按钮选择连同内容和类型一起转发
 */
class HintDialogListener(private val content: String, private val type: Int) : CustomTextHintDialog.DialogClickListener {
    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
        LivePresenter.getInstance()
            .submitDialogAction(customTextHintDialog, content, type, false)
    }

    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        LivePresenter.getInstance()
            .submitDialogAction(customTextHintDialog, content, type, true)
    }

}
