/*
 * Serializable member-list response: a total count plus optional entries, each pairing a member
 * with follow state, conversation data, an unread count and relation fields.
 */
package com.daltavia.business.moment.publish.bean

import com.daltavia.core.account.bean.BaseMemberBean
import app.serial.JsonSerializable

class RequestMemberList : JsonSerializable() {
    var total_count: Int = 0
    /**
     * Null when absent, so callers must handle both the null and the empty case.
     */
    var member_list: ArrayList<MemberData>? = null

    class MemberData : JsonSerializable() {
        var is_follow: Boolean = false
        var member: BaseMemberBean? = null
        var conversation_id: String? = null
        var is_checked = false
        var time: String? = null
        var unread_count: Int = 0
        var last_msg: String? = null
        var relation: String? = null
        var is_super_like: Boolean = false
        var heart_value: String? = null
    }
}
