/*
 * Runs once an invite is sent. It records the invite time and window and shows the invite icon on
 * the PK button for INVITE_ONCE_DURATION. It then toasts which kind of request is waiting.
 */
package com.daltavia.ui.live.pk_dalsano.view

import android.widget.ImageView
import app.common2.ToastUtil
import me.daltavia.R

class InviteResultCallback(
    private val topView: PkLiveTopView,
    private val inviteType: Int,
) : Function0<Unit> {

    override fun invoke() {
        topView.lastInviteTime = System.currentTimeMillis()
        topView.inviteDuration = topView.INVITE_ONCE_DURATION
        topView.binding?.findViewById<ImageView>(R.id.image_pk)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_invite)
        // The delayed reset is not cancelled, so a later invite inside the window can have its
        // icon reverted early.
        topView.mHandler?.postDelayed({
            resetPkIcon(topView)
        }, topView.INVITE_ONCE_DURATION)
        // inviteType 0 names a challenge; any other value names a connection.
        ToastUtil.showToast("已邀请对方，等待对方接受${if (inviteType == 0) "挑战" else "连线"}")
    }

    companion object {

        // 复位 Pk 图标
        private fun resetPkIcon(topView: PkLiveTopView) {
            topView.binding?.findViewById<ImageView>(R.id.image_pk)?.setImageResource(cn.iyidui.R.drawable.icon_pk_dalsano_pk)
        }

    }
}
