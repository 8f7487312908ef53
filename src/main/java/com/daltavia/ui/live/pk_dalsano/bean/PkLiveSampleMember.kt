/*
 * A data class, so equality and hashing cover all thirteen properties. fromV2Member fills seven of
 * them and leaves can_speak, lock_seat and the left and right fields at their defaults for the
 * caller to set.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import com.daltavia.ui.me.bean.V2Member
import java.io.Serializable

/**
 * 麦位上的成员摘要，按内容比较。
 */
data class PkLiveSampleMember(
    var id: String? = null,
    var nickname: String? = null,
    var avatar_url: String? = null,
    var sex: Int = 0,
    var role: String? = null,
    var rose_count: Int = 0,
    var can_speak: Boolean = false,
    var challenge_gift_type: String? = null,
    var lock_seat: Boolean = false,
    var left_category: Int? = null,
    var left_is_high_friend_level: Boolean? = null,
    var right_category: Int? = null,
    var right_is_high_friend_level: Boolean? = null
) : Serializable {

    /**
     * copy() is shallow, but every property holds a string, number or boolean, so no mutable
     * object is shared.
     */
    fun deepCopy(): PkLiveSampleMember = copy()

    companion object {
        // A null member gives an all-default summary with a null id.
        @JvmStatic
        fun fromV2Member(member: V2Member?): PkLiveSampleMember = PkLiveSampleMember(
            id = member?.id,
            nickname = member?.nickname,
            avatar_url = member?.avatar_url,
            sex = member?.sex ?: 0,
            role = member?.role,
            rose_count = member?.rose_count ?: 0,
            challenge_gift_type = member?.challenge_gift_type
        )
    }
}
