/*
 * No-argument action that refreshes the current member through SayHiDialogHelper, using the stored
 * context.
 */
package com.daltavia.ui.live.pk_dalsano

import android.content.Context
import app.api.member.SayHiDialogHelper

internal class LaunchContextAction(
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        SayHiDialogHelper.refreshCurrentMember(context)
    }
}
