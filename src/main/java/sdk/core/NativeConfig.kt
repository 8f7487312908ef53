package sdk.core

/**
 * 文件描述：native 安全检查配置
 */

data class NativeConfig(
    // 签名校验与风控检测的模式
    var mode: Int = 0,
)
