package com.daltavia.core.configuration.bean.modular

/**
 * IM 模块配置
 */
class ImConfig : BaseModuleConfig()
