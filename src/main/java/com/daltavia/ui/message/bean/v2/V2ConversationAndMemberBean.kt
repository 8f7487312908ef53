/*
 * Room fills this from a conversation row and the member whose id equals its user_id;
 * toV2ConversationBean merges the two into one bean.
 */
package com.daltavia.ui.message.bean.v2

import androidx.room.Embedded
import androidx.room.Relation
import base.BaseBean

/**
 * A conversation row joined with the other member's row.
 */
class V2ConversationAndMemberBean : BaseBean() {
    @Embedded
    var conversation: V2ConversationBean? = null

    @Relation(parentColumn = "user_id", entityColumn = "id")
    var member: MessageMember? = null

    fun toV2ConversationBean(): V2ConversationBean {
        // A missing conversation gives a default bean that still carries the member.
        val bean = conversation ?: V2ConversationBean()
        bean.user = member
        return bean
    }
}
