/*
 * Receives the outcome of a kick-out request sent from the member dialog. On success it reports
 * the result, ends the mic when the target holds an audio mic seat, and logs an analytics event.
 * On exception it shows an error message, and on failure it closes the dialog.
 */
package com.daltavia.ui.live.video.widget.view

import app.analytics2.SensorsTracker
import api.ApiManager
import app.callback.Callback
import app.util5.logWarning
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.model.ext.inAudioMic
import com.daltavia.ui.login.bean.KickoutEvent
import app.live.listener.DialogButtonType
import app.common2.ToastUtil

class KickoutCallback(val dialog: VideoMemberManageDialog) : Callback<Unit> {
    override fun onSuccess(param: Unit) {
        logWarning(dialog.TAG, "onSuccess")
        dialog.kitoutResult("已踢出")
        dialog.videoRoom?.let {
            // A non-null result from inAudioMic means the target is on a mic, so the dialog's
            // callback is told to END. callBack must be set here, or the !! throws.
            if (it.inAudioMic(dialog.targetId) != null) {
                dialog.callBack!!.onAction(DialogButtonType.END, null, dialog.member, 0)
            }
        }
        SensorsTracker.track("kickout_room_success",
            SensorsJsonObject.build()
                .put("kickout_room_type", KickoutEvent.THREE_VIDEO_ROOM)
                .put("kickout_room_id", dialog.videoRoom?.room_id)
                .put("kickout_nim_room_id", dialog.videoRoom?.chat_room_id)
                .put("kickout_room_member", dialog.targetId)
                .put("kickout_room_time", System.currentTimeMillis())
        )
    }

    override fun onException(e: Throwable?) {
        logWarning(dialog.TAG, "onException:${e?.toString()}")
        // An exception leaves the dialog open and shows the built error message through
        // kitoutResult.
        dialog.kitoutResult(ApiManager.buildErrorMessage(dialog.context, "请求失败", e))
    }

    override fun onFailed(code: Int) {
        logWarning(dialog.TAG, "onFailed:$code")
        // Code 404 adds a toast saying the guest left. Every failure code, 404 or not, then
        // dismisses the dialog.
        if (code == 404) {
            ToastUtil.showTextDefault("该嘉宾已离开房间")
        }
        dialog.dismiss()
    }
}
