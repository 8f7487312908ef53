/*
 * Member bean that extends BaseMemberBean with profile fields. @JvmField exposes them as plain
 * Java fields. The two methods build location text from the inherited current_location and
 * location.
 */
package com.daltavia.feature.home.guest.bean

import com.daltavia.core.account.bean.BaseMemberBean
import com.daltavia.home_common.bean.LiveStatus

class GuestMember : BaseMemberBean() {

    @JvmField
    var conversation_id = "0" // 会话id

    @JvmField
    var ab_position: ABPosition? = null // 位置字段

    @JvmField
    var live_status: LiveStatus? = null

    @JvmField
    var labels: List<LabelModel>? = null // 信息标签

    @JvmField
    var hobby_labels: List<TagBean>? = null // 爱好标签

    @JvmField
    var moment_info: List<MomentItemInfo>? = null // 会员的动态信息

    @JvmField
    var relationship_proposal: RelationshipProposal? = null // 征婚信息

    @JvmField
    var brand: MemberBrand? = null // 会员的品牌信息

    @JvmField
    var like_me: Boolean = false // 是否点赞过我

    @JvmField
    var monologue: String? = null // 独白

    fun getLocationWithProvince(): String? {
        return when {
            // current_location.province wins when it is non-empty. Otherwise the inherited
            // location is used, and an empty or null location becomes "".
            current_location?.province.isNullOrEmpty() -> if (location.isNullOrEmpty()) "" else location
            else -> current_location?.province
        }
    }

    fun getLocationWithCity(): String? {
        val locationWithProvince = getLocationWithProvince()
        // The city is appended only when it is non-empty and differs from the province text. For
        // example, "广东" with "深圳" gives "广东深圳", while a city equal to the province gives just the
        // province.
        return if (current_location?.city.isNullOrEmpty() || current_location?.city == locationWithProvince) {
            locationWithProvince
        } else {
            locationWithProvince + current_location?.city
        }
    }
}
