/*
 * Supplies the fragment's current LiveRoom on demand, reading it anew on each call.
 */
package com.daltavia.ui.live.audio.seven

import com.daltavia.ui.live.base.model.LiveRoom

class LiveRoomGetter(private val fragment: SevensRoomFragment) : () -> LiveRoom? {

    override fun invoke(): LiveRoom? {
        return fragment.getLiveRoom()
    }
}
