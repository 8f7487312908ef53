/*
 * Adapts the dialog's kitout() call to a no-argument function value.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

class KitoutAction(private val dialog: PkLiveMemberInfoDialog) : () -> Unit {
    override fun invoke() {
        dialog.kitout()
    }
}
