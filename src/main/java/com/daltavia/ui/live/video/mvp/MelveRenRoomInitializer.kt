package com.daltavia.ui.live.video.mvp

import com.daltavia.ui.live.love_video.bean.MelveRenRoom

/**
 * Function object for a MelveRenRoom. invoke delegates to configureRoom, which has an empty body
 * and changes nothing.
 */
object MelveRenRoomInitializer : Function1<MelveRenRoom, Unit> {
    override fun invoke(room: MelveRenRoom) {
        configureRoom(room)
    }

    fun configureRoom(room: MelveRenRoom) {
    }
}
