/*
 * Key, text and background color of one button, all nullable strings.
 */
package com.daltavia.core.uikit.view.configure_ui.bean

import base.BaseBean

/**
 * 可配置按钮文案。
 */
class ConfigureButtonInfo : BaseBean() {
    var key: String? = null
    var content: String? = null
    var bgcolor: String? = null
}
