/*
 * Runs the member-info dialog's kitout action when invoked.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

class KickoutAction(private val dialog: PkLiveMemberInfoDialog) : () -> Unit {
    override fun invoke() {
        dialog.kitout()
    }
}
