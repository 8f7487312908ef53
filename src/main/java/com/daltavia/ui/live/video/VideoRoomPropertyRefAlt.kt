/*
 * Binds a fragment as the receiver of a property reference to its videoRoom, and each get returns
 * the room current at that moment.
 */
package com.daltavia.ui.live.video

import kotlin.jvm.internal.PropertyReference0Impl

class VideoRoomPropertyRefAlt(receiver: Any?) : PropertyReference0Impl(
    receiver,
    PrivateVideoMatchingRoomFragment::class.java,
    "videoRoom",
    "getVideoRoom()Lcom/daltavia/ui/live/video/bean/VideoRoom;",
    0
) {
    override fun get(): Any? {
        // A receiver of any other type fails the cast here.
        return (receiver as PrivateVideoMatchingRoomFragment).videoRoom
    }
}
