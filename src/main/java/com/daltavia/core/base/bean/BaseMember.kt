/*
 * Open BaseBean describing a member: identity and token, profile figures, flags, and avatar and
 * contact data. The sex field drives the derived isMale and isFemale flags.
 */
package com.daltavia.core.base.bean

import base.BaseBean

open class BaseMember : BaseBean() {
    /**
     * Starts as an empty string rather than null, unlike the other text fields.
     */
    @JvmField var id = ""
    @JvmField var token: String? = null
    @JvmField var member_id: String? = null
    @JvmField var nickname: String? = null
    @JvmField var sex = 0
    @JvmField var age = 0
    @JvmField var height = 0
    /**
     * Worked out from sex on every read: sex 1 gives true, and any other value gives false.
     */
    var isFemale = false
        get() = VALUE_SEX_FEMALE == sex
    /**
     * True only when sex equals 0, so a new member whose sex was never set reads as male.
     */
    var isMale = false
        get() = VALUE_SEX_MALE == sex
    var member_rank = 0
    @JvmField var is_vip = false
    @JvmField var is_trump = false
    @JvmField var is_matchmaker = false
    @JvmField var is_teach = false
    @JvmField var monologue_status = 0
    @JvmField var location: String? = null
    @JvmField var register_at: String? = null
    @JvmField var avatar_url: String? = null
    @JvmField var avatar_status = 0
    @JvmField var phone: String? = null
    @JvmField var phoneValidate = false
    @JvmField var rose_count = 0
    var wealth: String? = null
    @JvmField var vip = false
    @JvmField var online = 0
    @JvmField var logout = false
    @JvmField var weight = 0
    @JvmField var wechat: String? = null

    companion object {
        const val VALUE_SEX_MALE = 0
        const val VALUE_SEX_FEMALE = 1
    }
}
