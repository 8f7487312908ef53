package com.daltavia.model.config

import base.BaseBean

/**
 * 首页配置
 */
class HomeConfig : BaseBean() {

    /**
     * 是否开放游客模式
     */
    @JvmField
    var enable_guest_mode: Boolean = false
}
