package com.daltavia.ui.live.audio.seven.bean

import base.BaseBean

/**
 * One angel flow card held by the presenter of the seven-person room.
 */
class SevenRoomMelleRelBean : BaseBean() {
    var id: Int? = null
}
