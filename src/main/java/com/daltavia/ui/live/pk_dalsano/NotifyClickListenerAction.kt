/*
 * Asks the fragment's click listener, if one is set, to turn the mic off.
 */
package com.daltavia.ui.live.pk_dalsano

internal class NotifyClickListenerAction(
    private val fragment: PkLiveOperateFragment
) : () -> Unit {
    override fun invoke() {
        fragment.onClickListener?.offMic()
    }
}
