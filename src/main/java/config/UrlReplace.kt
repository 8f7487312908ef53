package config

/**
 * 支持 url 切换
 */
data class UrlReplace(
    var supportUrls: MutableMap<String, String> = HashMap(),
    var replacements: MutableMap<String, String> = HashMap(),
    val enable: Boolean = true
)
