/*
 * Serializable envelope that carries one optional VideoRoom as its own message.
 */
package com.daltavia.core.common.bean.live

import app.serial.JsonSerializable

class VideoRoomMsg : JsonSerializable() {
    var videoRoom: VideoRoom? = null

    companion object {
        private const val serialVersionUID = 1L
    }
}
