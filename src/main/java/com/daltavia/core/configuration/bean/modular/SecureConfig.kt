package com.daltavia.core.configuration.bean.modular

import com.google.gson.annotations.SerializedName

/**
 * 安全相关的配置
 *
 * @constructor Create empty Secure config
 */
class SecureConfig : BaseModuleConfig() {

    /**
     * 设备 Token 配置
     */
    @SerializedName("device_token")
    var deviceToken = DeviceTokenConfig()

    /**
     * API 接口加密
     */
    @SerializedName("api_encryption")
    var apiEncryption = ApiEncryptionConfig()
}
