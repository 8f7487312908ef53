package config

/**
 * 支持域名切换
 */
data class HostSwitch(
    val hostList: List<String> = emptyList(),
    val enable: Boolean = true
)
