package com.daltavia.core.configuration.bean.modular

/**
 * 动态配置
 */
class MomentConfig : BaseModuleConfig() {

    /**
     * 动态使用原生话题最小版本 (e.g.: "daltavia-7.5.700")
     */
    var native_moment_topic_min_version: String? = "daltavia-7.5.700"

    /**
     * 是否使用原生动态话题，当前版本 "daltavia-7.7.448" 不低于最小版本时启用
     */
    fun enableNativeMomentTopic(): Boolean {
        // The local copy lets the mutable property be smart-cast to non-null in the comparison
        // below.
        val native_moment_topic_min_version = native_moment_topic_min_version
        return when {
            // The version numbers are compared part by part as numbers, so "daltavia-7.10.0"
            // sorts above "daltavia-7.7.448".
            native_moment_topic_min_version == null -> false
            compareVersion("daltavia-7.7.448", native_moment_topic_min_version) >= 0 -> true
            else -> false
        }
    }
}
