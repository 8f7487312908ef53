/*
 * Click listener for the no-title dialog whose negative and positive handlers both do nothing.
 */
package com.daltavia.ui.live.group

import com.daltavia.ui.base.view.CustomNoTitleDialog

class NoTitleDialogListener : CustomNoTitleDialog.ClickListener {
    override fun onNegativeClick() {
    }

    override fun onPositiveClick() {
    }
}
