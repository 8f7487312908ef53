package com.daltavia.ui.live.video.bean

import base.BaseBean
import com.daltavia.model.live.LiveMember
import com.daltavia.ui.gift.bean.NamePlate

/**
 * What a room's base extend request adds to the room: online count, background effects, traffic
 * card state, and the members' fresh info and noble names by member id.
 */
class VideoRoomBaseExtendBean : BaseBean() {
    var online_num: Int = 0
    var bg_resource: List<NamePlate>? = null
    var flow_expire: Long? = null
    var show_flow: Boolean = false
    var members_map: Map<String, LiveMember>? = null
    var nobel_map: Map<String, String>? = null
}
