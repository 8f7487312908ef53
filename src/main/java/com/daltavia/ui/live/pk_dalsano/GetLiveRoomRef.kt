/*
 * Wraps a PkLiveFragment so that calling this object returns its live room, or null.
 */
package com.daltavia.ui.live.pk_dalsano

import com.daltavia.ui.live.base.model.LiveRoom

class GetLiveRoomRef(private val receiver: PkLiveFragment) {
    operator fun invoke(): LiveRoom? = receiver.getLiveRoom()
}
