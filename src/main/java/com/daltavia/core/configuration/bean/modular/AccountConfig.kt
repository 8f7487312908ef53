package com.daltavia.core.configuration.bean.modular

/**
 * 账号模块配置
 */
class AccountConfig : BaseModuleConfig()
