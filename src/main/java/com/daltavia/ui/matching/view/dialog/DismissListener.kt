package com.daltavia.ui.matching.view.dialog

import android.content.DialogInterface
import app.InviteDialogGuard

/**
 * Stateless singleton shared by every dialog instance; it only clears the notification dialog showing flag.
 */
object DismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        InviteDialogGuard.setInNotificationDialog(false)
    }
}
