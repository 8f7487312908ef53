/*
 * Holds two nullable lists that share one tag type.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * 评价标签：满意与不满意两组。
 */
class LiveCommentTitleTag : BaseBean() {
    var satisfyarrs: List<LiveCommentTag>? = null
    var unsatisfyarrs: List<LiveCommentTag>? = null

    /**
     * One tag: a numeric code that defaults to 0, plus its text.
     */
    class LiveCommentTag : BaseBean() {
        var commentcode: Int = 0
        var commentcontent: String? = null
    }
}
