/*
 * Total and unread counts plus a member list that defaults to empty, not null.
 */
package com.daltavia.ui.message.bean

import app.serial.JsonSerializable
import com.daltavia.ui.me.bean.FollowMember

class NewFriendRequestList : JsonSerializable() {
    var total_count = 0
    var unread_count = 0
    var member_list: List<FollowMember> = ArrayList()
}
