/*
 * Extends BaseModuleConfig with one nullable Boolean flag, null until set.
 */
package com.daltavia.core.configuration.bean.modular

/**
 * 直播模块配置
 */
class LiveModuleConfig : BaseModuleConfig() {
    var enable_user_module: Boolean? = null
}
