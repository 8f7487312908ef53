/*
 * After the requested permissions are granted, shows the audio mic seats for the room's mic count,
 * applies the seat value returned by the mic view through the live video manager, and then returns
 * the base class's result.
 */
package com.daltavia.ui.live.video

import android.widget.RelativeLayout
import cn.iyidui.R.id as ViewIds
import com.daltavia.model.ext.getMicCount
import com.daltavia.ui.live.video.widget.view.ThreeRoomAudioMicView
import com.daltavia.ui.live.video.widget.view.VideoBottomView
import me.daltavia.R
import app.permission5.PermissionCallback

class PermissionGrantedHandler(
    private val fragment: PrivateVideoMatchingRoomFragment
) : PermissionCallback() {
    override fun onGranted(list: MutableList<String>): Boolean {
        // The view chain yields null if any view along it is missing, and a null room or mic count
        // is passed as 0 seats.
        val s =
            fragment.self?.findViewById<RelativeLayout>(R.id.add_root_layout)
                ?.findViewById<VideoBottomView>(ViewIds.bottomView)
                ?.findViewById<ThreeRoomAudioMicView>(ViewIds.audioMicView)
                ?.showAudioMicSeat(fragment.videoRoom?.getMicCount() ?: 0)

        // Falls back to seat "4" when the mic view is not available
        fragment
            .liveVideoManager
            ?.let { manager ->
                s?.let { manager.applyAudioMic(it) } ?: manager.applyAudioMic("4")
            }

        return super.onGranted(list)
    }
}
