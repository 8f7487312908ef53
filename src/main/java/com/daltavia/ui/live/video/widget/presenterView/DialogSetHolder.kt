package com.daltavia.ui.live.video.widget.presenterView

import android.app.Dialog

/**
 * Keeps the dialogs a view opens, so the room can close them together.
 */
interface DialogSetHolder {
    fun addToDialogSet(dialog: Dialog?)
}
