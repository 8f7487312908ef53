/*
 * Wraps an optional list of SevenRoomMelleRelBean prop detail entries.
 */
package com.daltavia.ui.live.audio.seven.bean

import base.BaseBean

class SevenRoomMelleRelBeans : BaseBean() {
    var prop_detail: List<SevenRoomMelleRelBean>? = null
}
