/*
 * Groups one page's images, texts and buttons; any of the three lists may be null.
 */
package com.daltavia.core.uikit.view.configure_ui.bean

import base.BaseBean

/**
 * 一个页面的界面配置。
 */
class ConfigurePageInfo : BaseBean() {
    var images: List<ConfigureImageInfo>? = null
    var texts: List<ConfigureTextInfo>? = null
    var buttons: List<ConfigureButtonInfo>? = null
}
