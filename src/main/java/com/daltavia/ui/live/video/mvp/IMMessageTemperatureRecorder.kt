/*
 * Marks a temperature-monitor action as an IM action named after the message type. invoke
 * delegates to fillAction, so both calls give the same result.
 */
package com.daltavia.ui.live.video.mvp

import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.monitor.VideoTemperatureData

class IMMessageTemperatureRecorder(private val msg: CustomMsg) : Function1<VideoTemperatureData.Action, Unit> {
    public fun fillAction(action: VideoTemperatureData.Action) {
        // String interpolation stores the type's text form as the action name.
        action.name = "${msg.msgType}"
        action.type = VideoTemperatureData.ActionType.IM
    }

    override fun invoke(action: VideoTemperatureData.Action) {
        fillAction(action)
    }
}
