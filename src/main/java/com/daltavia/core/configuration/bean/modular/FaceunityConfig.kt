package com.daltavia.core.configuration.bean.modular

import androidx.annotation.Keep

/**
 * faceunity 特效配置
 */
@Keep
class FaceunityConfig : BaseModuleConfig() {
    var licenseName: String? = null
    var configs: Map<String, FaceunityResources>? = emptyMap()
    var enable_versions: Array<String>? = arrayOf()

    /**
     * Each enable_versions entry must match the whole fixed version string as a regex; one match
     * is enough, and a null or empty array gives false.
     */
    private fun isEnabledByRegex(): Boolean {
        val matched = enable_versions?.find {
            Regex(it).matches("daltavia-7.7.448")
        }
        return matched != null
    }

    /**
     * The non-short-circuit or runs both checks, so a matching regex enables the config even when
     * minVersion is blank.
     */
    override fun isEnabled(): Boolean = super.isEnabled() or isEnabledByRegex()
}
