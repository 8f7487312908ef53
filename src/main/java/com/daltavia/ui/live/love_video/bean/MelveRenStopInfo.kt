/*
 * End-of-call summary with the match type, call duration, income figures and the partner, all kept
 * as strings.
 */
package com.daltavia.ui.live.love_video.bean

import com.daltavia.ui.me.bean.V2Member
import base.BaseBean

class MelveRenStopInfo : BaseBean() {
    var match_type: String? = null // 0 随机匹配
    var duration_video: String? = "" //视频通话时长
    var gift_income: String? = "" //礼物收入
    var total: String? = "" //本次收益
    var is_white_list: String? = null //是否白名单
    var target: V2Member? = null
    var connect_income: String? = ""

    /**
     * True only for match_type "0"; null or any other value gives false.
     */
    fun isRandomMatchType(): Boolean {
        return match_type == "0"
    }
}
