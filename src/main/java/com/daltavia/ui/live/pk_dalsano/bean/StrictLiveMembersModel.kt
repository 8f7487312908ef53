/*
 * Carries two nullable member lists, unset until assigned, and a refreshAll flag that starts
 * false.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import com.daltavia.ui.me.bean.V2Member
import base.BaseBean

class StrictLiveMembersModel : BaseBean() {
    var quick_room_members: ArrayList<QuickRoomMembers>? = null
    var video_members: ArrayList<V2Member>? = null
    var refreshAll: Boolean = false
}
