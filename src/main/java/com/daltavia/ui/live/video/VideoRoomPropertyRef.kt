/*
 * Exposes a fragment's videoRoom property as a readable reference bound to that fragment; get
 * reads the room at call time.
 */
package com.daltavia.ui.live.video

import kotlin.jvm.internal.PropertyReference0Impl

class VideoRoomPropertyRef(receiver: Any?) : PropertyReference0Impl(
    receiver,
    PrivateVideoMatchingRoomFragment::class.java,
    "videoRoom",
    "getVideoRoom()Lcom/daltavia/ui/live/video/bean/VideoRoom;",
    0
) {
    override fun get(): Any? {
        // The receiver must be the fragment, or the cast throws.
        return (receiver as PrivateVideoMatchingRoomFragment).videoRoom
    }
}
