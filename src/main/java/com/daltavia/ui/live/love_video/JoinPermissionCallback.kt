/*
 * On grant, it requests page 1 for the room's live_id, or an empty id when there is none, and
 * returns the base result.
 */
package com.daltavia.ui.live.love_video

import app.permission5.PermissionCallback

internal class JoinPermissionCallback(private val fragment: MelveRenFragment) : PermissionCallback() {

    override fun onGranted(permissions: List<String>?): Boolean {

        fragment.melveRenManager?.requestPage(fragment.getVideoRoom()?.live_id.orEmpty(), 1)

        return super.onGranted(permissions)
    }
}
