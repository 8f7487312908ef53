package com.daltavia.core.configuration.bean.modular

/**
 * 播放器模块配置
 */
class PlayerConfig : BaseModuleConfig()
