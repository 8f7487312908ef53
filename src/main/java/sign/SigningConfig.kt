package sign

/**
 * 签名配置
 *
 */
data class SigningConfig(
    var version: Int = 1,
    var key: String = "",
    var verifySign: Boolean = false
)
