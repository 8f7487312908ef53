/*
 * Handles the two buttons of a confirmation dialog for the presenter. The positive button restarts
 * the room connection, and the negative button does nothing.
 */
package com.daltavia.ui.live.video.mvp

import com.daltavia.ui.base.view.CustomTextHintDialog

class IMPresenterConfirmDialogListener(private val presenter: IMPresenter) : CustomTextHintDialog.ClickListener {
    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
        if (presenter.roomController != null) {
            presenter.roomController?.stopLiveAndLeave()
            // This runs after stopLiveAndLeave on the same controller, so the channels are joined
            // again only after the live session has stopped.
            presenter.roomController?.joinRoomChannels()
        }
    }

    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
    }
}
