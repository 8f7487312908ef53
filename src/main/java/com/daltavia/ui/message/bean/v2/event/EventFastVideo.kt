/*
 * Pairs a nullable Int type with a nullable FriendOnWheat payload.
 */
package com.daltavia.ui.message.bean.v2.event

import com.daltavia.event.EventBaseModel
import com.daltavia.model.live.custom.CustomMsg

class EventFastVideo : EventBaseModel(){
    /**
     * Nothing restricts this to the two constants below; it stays null until assigned.
     */
    var type : Int ?= null
    var bean : CustomMsg.FriendOnWheat ?= null

    companion object {
        const val TYPE_VIDEO = 1
        const val TYPE_VIDEO_RESPONSE = 2
    }
}
