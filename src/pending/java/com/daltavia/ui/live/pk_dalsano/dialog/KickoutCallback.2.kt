package com.daltavia.ui.live.pk_dalsano.dialog

import com.daltavia.base.sensors.model.SensorsJsonObject
import com.daltavia.ui.login.bean.KickoutEvent
import api.ApiManager
import analytics.SensorsTracker
import app.callback.Callback
import app.common2.ToastUtil
import app.live.listener.DialogButtonType
import room.isGuestOnMicSeat
import logger.logWarning

class KickoutCallback(private val dialog: PkLiveMemberInfoDialog) : Callback<Unit> {
    override fun onSuccess(param: Unit) {
        logWarning(dialog.TAG, "onSuccess")
        dialog.kitoutResult("已踢出")
        // If the kicked member held a mic seat, the host callback ends their seat; callBack must
        // be set or this throws.
        if (isGuestOnMicSeat(dialog.videoRoom, dialog.targetId)) {
            dialog.callBack!!.onAction(DialogButtonType.END, null, dialog.member, 0)
        }

        // Reported only after a successful kick, stamped with the device clock in milliseconds.
        SensorsTracker.trackJsonEvent(
            "kickout_room_success",
            SensorsJsonObject.build()
                .put("kickout_room_type", KickoutEvent.PK_VIDEO_ROOM)
                .put("kickout_room_id", dialog.videoRoom.room_id)
                .put("kickout_nim_room_id", dialog.videoRoom.chat_room_id)
                .put("kickout_room_member", dialog.targetId)
                .put("kickout_room_time", System.currentTimeMillis())
        )
    }

    override fun onException(throwable: Throwable?) {
        logWarning(dialog.TAG, "onException:${throwable?.toString()}")
        dialog.kitoutResult(ApiManager.buildErrorMessage(dialog.context, "请求失败", throwable))
    }

    /**
     * Any failure code closes the dialog; 404 means the member already left, so a toast explains
     * why.
     */
    override fun onFailed(code: Int) {
        logWarning(dialog.TAG, "onFailed:$code")
        if (code == 404) {
            ToastUtil.showTextDefault("该嘉宾已离开房间")
        }
        dialog.dismiss()
    }
}
