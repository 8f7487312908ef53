/*
 * Holds one live group list entry: its room, leader, tag, title and member preview.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class LiveGroupListBean : BaseBean() {
    var current_count = 0
    var leader_avatar: String? = null
    var member_id: String? = null
    var nickname: String? = null
    var room_id: String? = null
    var room_type = 0
    var room_type_name: String? = null
    /**
     * May be null, so readers must check before iterating.
     */
    var simple_members: List<SimpleMemberBean>? = null
    var tag_id = 0
    var tag_name: String? = null
    var title_theme: String? = null
}
