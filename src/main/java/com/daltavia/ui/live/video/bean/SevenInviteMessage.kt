/*
 * An invite message with a numeric uniq_id, a room invite id string and an optional Room.
 */
package com.daltavia.ui.live.video.bean

import com.daltavia.ui.live.audio.seven.bean.Room

import base.BaseBean

class SevenInviteMessage(): BaseBean() {
    var uniq_id: Long = 0
    var room_invite_id: String? = "" // room id

    var room: Room? = null
}
