package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * The member's own remark, the matchmaker's recommendation, and the highlight videos.
 */
class RemarksInfoData : BaseBean() {
    var member_remark: String? = null
    var recommend_remark: String? = null
    var video_list: List<SplendidMomentDataBean>? = null
}
