/*
 * Each invocation returns a new LocationChoiceDialog instance.
 */
package com.daltavia.ui.home

import com.daltavia.ui.home.dialog.LocationChoiceDialog

object LocationChoiceDialogFactory : () -> LocationChoiceDialog {
    override fun invoke() = LocationChoiceDialog()
}
