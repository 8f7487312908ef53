/*
 * Module config with a switch for the new network module, off by default, plus a list of per-API
 * settings.
 */
package com.daltavia.core.configuration.bean.modular

class NetworkConfig : BaseModuleConfig() {

    /**
     * 是否使用 网络请求新模块
     */
    var use_new_module = false

    /**
     * API 配置，针对接口生效
     */
    var api: List<ApiConfiguration>? = listOf()
}
