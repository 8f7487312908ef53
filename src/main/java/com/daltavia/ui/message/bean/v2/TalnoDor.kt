/*
 * Holds the title, content and button labels of a risk warning; enable starts as true.
 */
package com.daltavia.ui.message.bean.v2

import base.BaseBean

// 风险提示
class TalnoDor : BaseBean() {
    // 提醒标题
    var title: String? = null

    // 提醒内容
    var content: String? = null

    // 加入黑名单按钮文字
    var blacklist_button_text: String? = null

    // 是否提示风险
    var enable: Boolean = true

    var fine_button_text: String? = null
}
