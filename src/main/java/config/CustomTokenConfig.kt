package config

/**
 * 自定义token 管理
 */
class CustomTokenConfig(var enable: Boolean = true)
