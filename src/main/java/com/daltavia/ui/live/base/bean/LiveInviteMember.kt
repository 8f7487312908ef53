/*
 * Extends V2Member with invite state for a live room: online status, invite count, mic request,
 * target mic seat, salary and quality-user data.
 */
package com.daltavia.ui.live.base.bean

import com.google.gson.annotations.SerializedName as JsonKeyName

import com.daltavia.ui.me.bean.QualityIconData
import com.daltavia.ui.me.bean.V2Member

class LiveInviteMember : V2Member() {
    // 成员状态
    var is_online = false

    // 被邀请次数
    var invite_counts = 0

    // 嘉宾是否请求麦位
    var requests = false

    // 被邀上麦的位置
    var mic_seat = -1

    // 薪资
    var salary = ""

    var ts: String? = null

    /**
     * Gson reads this flag from the is_quality_user key, so the Kotlin property name can differ
     * from the JSON key.
     */
    @JsonKeyName(value = "is_quality_user")
    var isQualityUser = false

    @JsonKeyName(value = "icon_data")
    var iconData: QualityIconData? = null
    var mic_source: String? = null
}
