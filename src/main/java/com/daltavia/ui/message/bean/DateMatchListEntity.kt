/*
 * Holds a date-match list entry: a member's profile (age, height, location), two feedback texts,
 * and chat_info carrying their conversation id.
 */
package com.daltavia.ui.message.bean

import base.BaseBean

class DateMatchListEntity : BaseBean() {
    class MemberData : BaseBean() {
        var id: String? = null
        var nickname: String? = null
        var avatar_url: String? = null
        var age: Int = 0
        var height: Int = 0
        var location: String? = null
        var feedback: String? = null
        var cupid_feedback: String? = null
        var chat_info: ChatInfo? = null
    }

    class ChatInfo : BaseBean() {
        var conversation_id: String? = null
    }
}
