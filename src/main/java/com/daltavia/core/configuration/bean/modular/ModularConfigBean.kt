/*
 * Root bean that maps each top-level JSON key to a module config; most of these are nullable and
 * stay null when the key is absent. secure, faceunity and bytedance start as fresh instances
 * instead, so readers get their defaults, although an explicit JSON null can still overwrite them.
 */
package com.daltavia.core.configuration.bean.modular

import com.google.gson.annotations.SerializedName

import base.BaseBean

// 模块化配置
class ModularConfigBean : BaseBean() {
    var account: AccountConfig? = null
    var analysis: AnalysisConfig? = null
    var apm: ApmConfig? = null
    var auth: AuthConfig? = null
    var gift: GiftConfig? = null
    var im: ImConfig? = null
    var live: LiveModuleConfig? = null
    var location: LocationConfig? = null
    var log: LogConfig? = null
    /**
     * login has the same RouterConfig type as router.
     */
    var login: RouterConfig? = null
    var moment: MomentConfig? = null
    var player: PlayerConfig? = null
    var router: RouterConfig? = null
    var share: ShareConfig? = null
    var webview: WebViewConfig? = null

    /**
     * Read from the key network_legacy, not network.
     */
    @SerializedName("network_legacy")
    var network: NetworkConfig? = null

    var secure: SecureConfig? = SecureConfig()

    var faceunity: FaceunityConfig? = FaceunityConfig()
    /**
     * bytedance uses the FaceunityConfig type, so it passes through the same regex-or-version
     * gate.
     */
    var bytedance: FaceunityConfig? = FaceunityConfig()
}
