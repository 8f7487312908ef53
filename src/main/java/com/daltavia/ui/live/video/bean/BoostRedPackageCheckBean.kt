/*
 * Carries a red-package check response: the sender, the reward, room and member IDs, and an
 * optional nested result record.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class BoostRedPackageCheckBean : BaseBean() {
    var nick_name: String? = null
    var avatar: String? = null
    var gift_id: Int = 0
    var id: String? = null
    var code: Int = 0
    var error: String? = null
    var reward_name: String? = null
    var reward_type: String? = null
    var reward_image: String? = null
    /**
     * Held as a String here, while the nested resultBean keeps reward_count as an Int that
     * defaults to 0.
     */
    var reward_count: String? = null
    var room_id: String? = null
    var member_id: String? = null
    var user_id: String? = null
    var firebase_token: String? = null
    var room_type: String? = null
    var result: resultBean? = null
    /**
     * True only when room_id is non-null and equal to member_id; for example, both "7" gives true,
     * and a null room_id gives false.
     */
    fun isPKRoomType(): Boolean {
        return room_id != null && room_id == member_id
    }

    /**
     * Nested reward record with the winner's name, gift id and creation time.
     */
    class resultBean : BaseBean() {
        var nick_name: String? = null
        var reward_type: String? = null
        var reward_name: String? = null
        var reward_image: String? = null
        var reward_count = 0
        var gift_id = 0
        var create_at: String? = null
    }
}
