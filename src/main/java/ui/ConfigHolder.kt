/*
 * Holds one shared default ThemeState and hands out copies, so changes to a returned config's own
 * properties leave the shared default as it is.
 */
package ui

import theme.ThemeState as ThemeConfig

/**
 * ConfigHolder类是一个单例对象，用于持有和处理主题配置（ThemeConfig）。它提供了对默认配置的访问和拷贝功能。
 */
object ConfigHolder {
    /**
     * 常量DEFAULT_CONFIG作为单例对象的属性，保存默认的ThemeConfig配置。
     */
    @JvmField
    val DEFAULT_CONFIG = ThemeConfig()

    /**
     * 获取默认配置，返回DEFAULT_CONFIG的副本。
     *
     * @return 默认配置的副本。
     */
    @JvmStatic
    fun getDefaultConfig(): ThemeConfig {
        return DEFAULT_CONFIG.copy()
    }
}
