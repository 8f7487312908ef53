/*
 * Closes the held picker dialog when the confirm callback fires; all other callbacks are
 * inherited.
 */
package com.daltavia.ui.live.strict.auth.dialog.info

import com.daltavia.ui.me.view.PickerViewDialog

class DismissFourth(private val dialog: PickerViewDialog): StrictAuthEditInfoViewModel.EmptyPickerCallback() {
    override fun onConfirm() {
        dialog.dismiss()
    }
}
