package com.daltavia.core.configuration.bean.modular

/**
 * 路由模块配置
 */
class RouterConfig : BaseModuleConfig()
