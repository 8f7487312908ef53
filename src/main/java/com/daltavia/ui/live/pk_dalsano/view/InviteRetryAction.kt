/*
 * Callback that RandomInvitePkRunnable passes to updateSeatMode, scheduling the next random invite
 * attempt after INVITE_ONCE_DURATION.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.widget.ImageView
import me.daltavia.R

class InviteRetryAction(
    private val topView: PkLiveTopView,
    private val callback: RandomInvitePkRunnable,
) : Function0<Unit> {

    override fun invoke() {
        // Only the first attempt opens a window of three times INVITE_ONCE_DURATION, one slot per
        // attempt. It shows the invite icon for that long and dismisses the invite dialog.
        if (topView.randomInviteIndex == 1) {
            topView.lastInviteTime = System.currentTimeMillis()
            topView.inviteDuration = topView.INVITE_ONCE_DURATION * 3
            topView.mHandler?.post {
                topView.binding?.findViewById<ImageView>(R.id.image_pk)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_invite)
            }
            topView.mHandler?.postDelayed({
                topView.binding?.findViewById<ImageView>(R.id.image_pk)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_pk)
            }, topView.INVITE_ONCE_DURATION * 3)
            topView.invitePkDialog?.dismiss()
        }
        // Runs after every attempt; the runnable's own index check ends the chain.
        topView.mHandler?.postDelayed(callback, topView.INVITE_ONCE_DURATION)
    }

}
