/*
 * Marks a temperature-monitor action as an IM action named after the message type. invoke simply
 * delegates to fillAction.
 */
package com.daltavia.ui.live.video.mvp

import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.live.monitor.VideoTemperatureData

class IMMessageTemperatureAction(private val msg: CustomMsg) : Function1<VideoTemperatureData.Action, Unit> {
    public fun fillAction(action: VideoTemperatureData.Action) {
        // The message type is turned into a string through a template, so a null type would become
        // "null".
        action.name = "${msg.msgType}"
        action.type = VideoTemperatureData.ActionType.IM
    }

    override fun invoke(action: VideoTemperatureData.Action) {
        fillAction(action)
    }
}
