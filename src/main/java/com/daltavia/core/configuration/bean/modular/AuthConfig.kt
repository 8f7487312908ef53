package com.daltavia.core.configuration.bean.modular

/**
 * 认证模块配置
 */
class AuthConfig : BaseModuleConfig()
