/*
 * Holds a view-visibility flag and privacy dialog text, plus lists of strings to highlight, bold
 * and link.
 */
package com.daltavia.model.config

import base.BaseBean

class MaskedPartySettingBean : BaseBean() {
    var is_show_view: Int = 0

    /**
     * 需要高亮的文本
     */
    var high_string: ArrayList<String>? = null
    /**
     * 还需要同意的通知
     */
    var provicy_string: String? = null

    var bold_string: ArrayList<String>? = null

    var jump_url: ArrayList<String>? = null
    /**
     *隐私设置弹框标题
     */
    var provicy_title: String? = null
}
