package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * 默契考验的下一步：type 为 "question" 时是第 order 题（共 total 题），为 "result" 时 result 为各题结果。
 */
class TacitNextQuestion : BaseBean() {
    var type: String? = null
    var order: Int? = null
    var total: Int? = null
    var question: TacitQuestion? = null
    var result: List<TacitResultItem>? = null

    /** 选项一致的题数 */
    fun getSame(): Int = result?.count { it.isSame() } ?: 0

    class TacitQuestion : BaseBean() {
        var subject: String? = null
        var options: List<String>? = null
    }
}
