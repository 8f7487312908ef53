package com.daltavia.core.configuration.bean.modular

/**
 * 分享模块配置
 */
class ShareConfig : BaseModuleConfig()
