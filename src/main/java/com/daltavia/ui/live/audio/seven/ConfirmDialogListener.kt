/*
 * Forwards both buttons of a CustomTextHintDialog to LivePresenter.submitDialogAction with the
 * stored action name and type, using true for positive and false for negative.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.base.view.CustomTextHintDialog
import app.live.gift.LivePresenter

class ConfirmDialogListener(private val actionName: String, private val actionType: Int) :
    CustomTextHintDialog.ClickListener {
    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
        LivePresenter.getInstance()
            .submitDialogAction(customTextHintDialog, actionName, actionType, false)
    }

    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        LivePresenter.getInstance()
            .submitDialogAction(customTextHintDialog, actionName, actionType, true)
    }
}
