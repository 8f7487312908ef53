/*
 * Plain BaseBean holder; all three fields are nullable strings.
 */
package com.daltavia.core.uikit.view.configure_ui.bean

import base.BaseBean

/**
 * 可配置图片：key 对应界面位置，normalImage 与 activeImage 为普通、选中态图片地址。
 */
class ConfigureImageInfo : BaseBean() {
    var key: String? = null
    var normalImage: String? = null
    var activeImage: String? = null
}
