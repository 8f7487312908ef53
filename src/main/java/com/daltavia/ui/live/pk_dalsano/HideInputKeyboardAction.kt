/*
 * Callback that ignores the index it is given and hides the keyboard of the held input view.
 */
package com.daltavia.ui.live.pk_dalsano

import com.daltavia.ui.live.pk_dalsano.view.PKLiveInputEditView

internal class HideInputKeyboardAction(
    private val view: PKLiveInputEditView
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        view.hideKeyboardView()
    }
}
