/*
 * Carries a live room share message, from anchor and room identity to titles, access token, share
 * source and member type. Every field is a nullable string, and the class is open to subclassing.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

open class LiveRoomShareMsg : BaseBean() {
    var access_token: String? = null
    var anchor_avatar: String? = null
    var anchor_id: String? = null
    var channel_id: String? = null
    var recom_beautiful: String? = null
    var room_id: String? = null
    var room_name: String? = null
    var scene_type: String? = null
    var title: String? = null
    var which: String? = null
    var member_id: String? = null
    var second_title: String? = null
    var live_room_share_source: String? = null // 直播间分享来源场景
    var live_room_share_member_type: String? = null // 是否为封面佳丽
}
