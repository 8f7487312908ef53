/*
 * Groups boolean flags and an optional invite code into one value object.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * Equality, hashCode and copy use all seven fields, and the last three flags default to true.
 */
data class PrivateGroupRelation(
    var is_exclusive_single_team: Boolean = false, // 是否独立超级团
    var is_ask_for_match: Boolean = false, // 是否跳转支付并匹配
    var is_have_video: Boolean? = false, //是否有录制视频
    var exclusive_cupid: String? = null, // 私密团队邀请码
    var is_refused_bind: Boolean? = true,
    var is_refused_record: Boolean? = true,
    var is_fill_remark: Boolean? = true
) : BaseBean()
