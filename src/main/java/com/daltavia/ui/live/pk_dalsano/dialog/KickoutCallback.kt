/*
 * Handles the outcome of the dialog's kick-out request. On success it shows a result text, ends
 * the member's seat if they sit on a guest mic seat, and records an analytics event. An exception
 * shows an error message. A failure code closes the dialog, with a toast first when the code is
 * 404.
 */
package com.daltavia.ui.live.pk_dalsano.dialog

import app.analytics2.SensorsTracker
import api.ApiManager
import app.callback.Callback
import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.ui.login.bean.KickoutEvent
import app.common2.ToastUtil
import app.live.listener.DialogButtonType
import app.pklive.room.isGuestOnMicSeat
import app.util5.logWarning

class KickoutCallback(
    private val dialog: PkLiveMemberInfoDialog,
) : Callback<Unit> {

    override fun onSuccess(param: Unit) {
        logWarning(dialog.TAG, "onSuccess")
        dialog.kitoutResult("已踢出")
        if (dialog.videoRoom?.isGuestOnMicSeat(dialog.targetId) == true) {
            // Only a target who is still on a mic seat triggers END, which passes the dialog's
            // member and 0.
            dialog.callBack!!.onAction(DialogButtonType.END, null, dialog.member, 0)
        }
        // The event records the room ids, the kicked member's id and the client time in
        // milliseconds.
        SensorsTracker.trackJsonEvent(
            "kickout_room_success", SensorsJsonObject.build().put("kickout_room_type", KickoutEvent.PK_VIDEO_ROOM)
                .put("kickout_room_id", dialog.videoRoom?.room_id).put("kickout_nim_room_id", dialog.videoRoom?.chat_room_id)
                .put("kickout_room_member", dialog.targetId).put("kickout_room_time", System.currentTimeMillis())
        )
    }

    override fun onException(throwable: Throwable?) {
        logWarning(dialog.TAG, "onException:$throwable")
        // buildErrorMessage gets the literal text as its fallback and the throwable as the source
        // of detail.
        dialog.kitoutResult(ApiManager.buildErrorMessage(dialog.context, "请求失败", throwable))
    }

    override fun onFailed(code: Int) {
        logWarning(dialog.TAG, "onFailed:$code")
        // Only 404 shows the left-room toast, but every failure code, 404 included, closes the
        // dialog.
        if (code == 404) {
            ToastUtil.showTextDefault("该嘉宾已离开房间")
        }
        dialog.dismiss()
    }
}
