/*
 * Wraps the channel configuration result; each level may be null, and the slide flag arrives as a
 * string.
 */
package com.daltavia.core.uikit.view.configure_ui.bean

import base.BaseBean

/**
 * 渠道包的界面配置，如登录页背景图。
 */
class ChannelConfigureWrapper : BaseBean() {
    var result: ChannelConfigure? = null

    class ChannelConfigure : BaseBean() {
        var login_page: LoginPage? = null
    }

    class LoginPage : BaseBean() {
        var login_bg_image: String? = null
        var is_slide: String? = null
    }
}
