/*
 * Extends the member base bean with recommendation data: labels, gifts, tags, position, live
 * status, profile detail, video verification and request identifiers. The location getters build
 * on each other. The district getter calls the city getter, which calls the province getter, and
 * each one appends a part taken from current_location. Fields are @JvmField, so Java code reads
 * them directly.
 */
package com.daltavia.home_common.bean

import com.daltavia.base.common.utils.IdUtils
import com.daltavia.core.account.bean.BaseMemberBean
import text.isNullOrBlankLiteral

/**
 * @Description: 推荐来的用户类
 */
class CardMember : BaseMemberBean() {

    @JvmField
    var active: String? = null
    @JvmField
    var hometown: String? = null

    //标识是否获取详情内容
    @JvmField
    var isDetailInfo: Boolean = false

    @JvmField
    var labels: List<LabelBean>? = null
    @JvmField
    var gifts: List<ReceivedGift>? = null
    @JvmField
    var members_tags: List<InterestTag>? = null
    @JvmField
    var ab_position: AbPosition? = null

    @JvmField
    var live_status: LiveStatus? = null
    @JvmField
    var detail: Detail? = null
    @JvmField
    var video_auth: VideoAuth? = null
    @JvmField
    var monologue: String? = null

    @JvmField
    var exp_id: String? = null

    @JvmField
    var request_id: String? = null

    @JvmField
    var recomId:String? = null

    //地区
    @JvmField
    var location_id: Int = 0

    @JvmField
    var group = -1

    /**
     * 通过真实id转缘分id
     */
    fun getUid(): String {
        // Decodes id with the MEMBER id type and returns an empty string when decrypt yields null.
        return IdUtils.decrypt(id, IdUtils.IdType.MEMBER) ?: ""
    }

    /**
     * 获取省
     */
    fun getLocationWithProvince(): String? = when {
        // Prefers the province of current_location, then the location field, and otherwise returns
        // an empty string.
        !isNullOrBlankLiteral(current_location?.province) -> current_location!!.province
        !isNullOrBlankLiteral(location) -> location
        else -> ""
    }

    /**
     * 获取市
     */
    fun getLocationWithCity(): String? {
        var location: String? = getLocationWithProvince()

        current_location?.run {
            // The city is appended only when it passes the blank check and differs from the
            // province text, so an equal province and city appear once. Otherwise "A" plus "B"
            // gives "AB".
            if (!isNullOrBlankLiteral(city) && this.city != location) {
                location = StringBuilder().append(location).append(this.city).toString()
            }
        }
        return location
    }

    /**
     * 获取市区
     */
    fun getLocationWithDistrict(): String? {
        var location = getLocationWithCity()

        current_location?.run {
            // The district is appended with no equality check against the city text.
            if (!isNullOrBlankLiteral(this.district)) {
                location = StringBuilder().append(location).append(this.district).toString()
            }
        }

        return location
    }

}
