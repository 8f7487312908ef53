package com.daltavia.base.service

import com.daltavia.ui.live.pk_dalsano.bean.PkLiveRoom

// Callback for a PK live room that ignores the room.
object PkRoomIgnorer: (PkLiveRoom?) -> Unit {
    override fun invoke(room: PkLiveRoom?) {
        // Do nothing.
    }
}
