package app.guard

/**
 * 文件描述：安全开关配置类
 */

data class GuardConfig(
    // 签名校验
    var enableSigningVerify: Boolean = false,

    // APP 签名值
    var appSignature: String = "",

    // spam 安全扫描
    var enableSpamScan: Boolean = false,

    // process protect
    var enableProcessProtect: Boolean = false,

    // auto crash delay
    var autoCrashDelay: Int = 1500,
)
