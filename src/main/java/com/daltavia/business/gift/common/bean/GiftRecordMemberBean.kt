/*
 * Holds one gift-record member parsed from JSON and converts it to the shared BaseMemberBean type.
 */
package com.daltavia.business.gift.common.bean

import app.serial.JsonSerializable
import com.google.gson.annotations.SerializedName as JsonKeyName
import com.daltavia.core.account.bean.BaseMemberBean

class GiftRecordMemberBean : JsonSerializable() {
    var age = 0
    var avatar_status = 0
    var avatar_url: String? = null
    var content: String? = null
    var height = 0
    var location: String? = null

    /**
     * The JSON key member_id fills m_id, while the key id fills member_id.
     */
    @field:JsonKeyName("member_id")
    var m_id: String? = null

    @field:JsonKeyName("id")
    var member_id: String? = null
    var nickname: String? = null
    var sex = 0
    var relation = false
    var rose_count = 0
    var is_matchmaker = false
    fun toBaseMemberBean(): BaseMemberBean {
        val member = BaseMemberBean()
        // member_id holds the JSON id, and a null id becomes an empty string; only five fields are
        // copied over.
        member.id = member_id ?: ""
        member.avatar_url = avatar_url
        member.nickname = nickname
        member.is_matchmaker = is_matchmaker
        member.sex = sex
        return member
    }
}
