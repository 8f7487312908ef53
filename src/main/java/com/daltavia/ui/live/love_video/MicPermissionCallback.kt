/*
 * On grant, a private room needs another live member besides the current one before page 0 is
 * requested. Without one, a toast asks the presenter to invite someone onto the mic, or asks
 * others to wait.
 */
package com.daltavia.ui.live.love_video

import app.melveren.findOtherLiveMember
import app.permission5.PermissionCallback
import app.util.ToastUtils
internal class MicPermissionCallback(private val fragment: MelveRenFragment) : PermissionCallback() {

    override fun onGranted(permissions: List<String>?): Boolean {
        if (fragment.getVideoRoom()?.is_private == true) {
            val member = fragment.getVideoRoom()?.let {
                it.findOtherLiveMember(fragment.currentMember?.id)
            }

            if (null == member) {
                ToastUtils.showToast(if (fragment.isMePresenter()) "当前人员不足，请邀请用户上麦" else "当前人员不足，请等待对方上麦")
                return super.onGranted(permissions)
            }
        }

        // Public rooms, and private rooms that have a partner, reach this request.
        fragment.melveRenManager?.requestPage(fragment.getVideoRoom()?.live_id.orEmpty(), 0)

        return super.onGranted(permissions)
    }
}
