/*
 * Every field, bold and fontSize included, is a nullable string; this class parses none of them.
 */
package com.daltavia.core.uikit.view.configure_ui.bean

import base.BaseBean

/**
 * 可配置文字：颜色为 #RRGGBB，bold 为 "1" 时加粗，fontSize 单位 sp。
 */
class ConfigureTextInfo : BaseBean() {
    var key: String? = null
    var content: String? = null
    var color: String? = null
    var bgcolor: String? = null
    var bold: String? = null
    var fontSize: String? = null
}
