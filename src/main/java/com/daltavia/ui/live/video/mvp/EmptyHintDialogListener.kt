/*
 * Both button handlers are empty, so clicks on a dialog using this listener trigger no action of
 * their own.
 */
package com.daltavia.ui.live.video.mvp

import com.daltavia.ui.base.view.CustomTextHintDialog

class EmptyHintDialogListener : CustomTextHintDialog.ClickListener {
    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
    }

    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
    }

}
