/*
 * Does exactly what LaunchContextAction does: it refreshes the current member with the stored
 * context.
 */
package com.daltavia.ui.live.pk_dalsano

import android.content.Context
import app.api.member.SayHiDialogHelper

internal class LaunchContextAltAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        SayHiDialogHelper.refreshCurrentMember(context)
    }
}
