/*
 * Reports that management was cancelled with a toast, then closes the manager dialog if it is
 * still attached.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import app.common2.ToastUtil

class CancelManagerCallback(private val dialog: PkLiveManagerDialog) : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {
        ToastUtil.showText("已取消管理")

        // The isAdded check skips dismiss when the sheet has already left its fragment manager.
        if (dialog.isAdded) {
            dialog.dismiss()
        }
    }
}
