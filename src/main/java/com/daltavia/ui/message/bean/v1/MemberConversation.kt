/*
 * One participant's side of a conversation: their member, unread count, last read time and
 * friend-card count.
 */
package com.daltavia.ui.message.bean.v1

import com.daltavia.ui.me.bean.V2Member
import java.util.Date
import base.BaseBean

class MemberConversation : BaseBean() {
    var friend_cards_count = 0
    var member: V2Member? = null
    var read_at: Date? = null
    var unread_count = 0
}
