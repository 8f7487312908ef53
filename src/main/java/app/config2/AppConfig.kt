/*
 * Extends BaseConfig with a mutable version string defaulting to 9.9.9, a nullable channel and a
 * compile-time false IS_PUBLISH flag.
 */
package app.config2

import com.daltavia.apm.core.config.BaseConfig

class AppConfig : BaseConfig() {
    var version: String = "9.9.9"
    var channel: String? = null

    companion object {
        const val IS_PUBLISH = false
    }
}
