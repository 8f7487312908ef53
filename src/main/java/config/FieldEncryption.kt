package config

/**
 * 用于对字段的加密
 */
data class FieldEncryption(
        var fields: List<String> = emptyList(),     // 需要加密的字段名 fields
        var enablePlainTextField: Boolean = true, // 未加密字段是否上报
        var supportApi: List<String> = emptyList(),
        var enable: Boolean = true,         // 是否开启 字段加密
)
