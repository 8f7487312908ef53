/*
 * Holds a member's profile as a JsonSerializable bean and derives display values: avatar_url falls
 * back from a pending temp_avatar_url to the stored one, onlineState turns the online code into a
 * status string, and isMale and isFemale read sex. Most fields are @JvmField so Java sees plain
 * fields.
 */
package com.daltavia.core.account.bean

import android.text.TextUtils
import app.serial.JsonSerializable

open class BaseMemberBean : JsonSerializable() {
    @JvmField
    var age: Int = 0

    // 头像审核状态
    @JvmField
    var avatar_status: Int = 0

    /**
     * A non-null, non-empty temp_avatar_url wins over the stored value, so readers see a pending
     * avatar change; setting writes only the backing field.
     */
    var avatar_url: String? = null
        get() {
            if (!TextUtils.isEmpty(temp_avatar_url)) {
                return temp_avatar_url
            }
            return field
        }

    var constellation: String? = null

    @JvmField
    var creator_label: ExcellentCreator? = null

    @JvmField
    var current_location: ClientLocation? = null

    @JvmField
    var height: Int = 0

    @JvmField
    var id: String = ""

    @JvmField
    var ip_province: String? = null

    @JvmField
    var is_friend = false

    @JvmField
    var is_matchmaker = false

    var is_new_male: Boolean? = null

    @JvmField
    var is_teach: Boolean = false

    @JvmField
    var is_trump: Boolean = false

    @JvmField
    var is_vip = false

    @JvmField
    var location: String? = null

    @JvmField
    var logout = false

    @JvmField
    var member_id: String? = null

    var member_rank: Int = 0

    @JvmField    // 独白审核状态
    var monologue_status = 0

    @JvmField
    var nickname: String? = null

    @JvmField
    var special_right_user_flag: Boolean? = false

    @JvmField
    var online: Int = 0

    @JvmField
    var phone: String? = null

    @JvmField
    var phoneValidate = false

    @JvmField
    var register_at: String? = null

    @JvmField
    var rose_count: Int = 0

    @JvmField
    var sex: Int = 0

    // 头像修改时，没修改成功以前暂时使用temp_avatar_url
    var temp_avatar_url: String? = null
    @JvmField
    var token: String? = null
    @JvmField
    var vip = false
    @JvmField
    var video_match_maker: Boolean? = true // 视频红娘权限标记
    var wealth: String? = null
    @JvmField
    var wechat: String? = null
    @JvmField
    var weight: Int = 0

    /**
     * Only codes 1, 2 and 3 map to a status; 0 and codes 4 to 6 give UNKNOWN, the empty string.
     */
    val onlineState: String
        get() {
            return when (online) {
                INT_ONLINE -> ONLIINE // 在线

                INT_OFFLINE -> OFFLINE // 离线

                INT_JUST -> LEAVE // 刚离开

                else -> UNKNOWN
            }
        }

    /**
     * Compares against constants by value: sex 0 reads as male, 1 as female, any other value as
     * neither.
     */
    val isMale: Boolean
        get() = sex == ROLE_DEFAULT

    val isFemale: Boolean
        get() = sex == INT_ONLINE

    class ExcellentCreator : JsonSerializable() {
        var is_excellent_creator = false
        var label_text: String? = null
        var label_type: String? = null
    }

    /**
     * Groups share values (ROLE_DEFAULT and APPLY_DEFAULT are 0; INT_ONLINE, MIC_OPEN and
     * APPLY_ING are 1), so a code only means something alongside the field it came from.
     */
    companion object {
        // 成员状态在线
        const val ONLIINE: String = "online"
        // 成员状态离开
        const val LEAVE: String = "leave"
        // 成员状态离线
        const val OFFLINE: String = "offline"
        // 成员状态未知
        const val UNKNOWN: String = ""

        const val ROLE_DEFAULT: Int = 0
        const val ROLE_MANAGER: Int = 10
        const val ROLE_OWNER: Int = 20
        const val MIC_OPEN: Int = 1
        const val MIC_OFF: Int = 2
        const val MIC_DEFAULT: Int = 3
        const val APPLY_DEFAULT: Int = 0
        const val APPLY_ING: Int = 1
        const val INT_ONLINE: Int = 1
        const val INT_JUST: Int = 2
        const val INT_OFFLINE: Int = 3
        const val INT_TODAY: Int = 4
        const val INT_THIS_WEEK: Int = 5
        const val INT_YESTERDAY: Int = 6
    }
}
