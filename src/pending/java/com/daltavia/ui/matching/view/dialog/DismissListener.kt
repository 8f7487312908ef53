package com.daltavia.ui.matching.view.dialog

import android.content.DialogInterface
import lib.common.state.HomeStatus

/**
 * Stateless singleton shared by every dialog instance; it only clears the HomeStatus showing flag.
 */
object DismissListener : DialogInterface.OnDismissListener {

    override fun onDismiss(dialog: DialogInterface?) {
        HomeStatus.setNotifyDialogShowing(false)
    }
}
