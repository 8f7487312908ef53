package com.daltavia.core.configuration.bean.modular

/**
 * 礼物模块配置
 */
class GiftConfig : BaseModuleConfig()
