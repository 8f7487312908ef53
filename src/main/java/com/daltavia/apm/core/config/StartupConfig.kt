/*
 * Two optional activity names, both null until set.
 */
package com.daltavia.apm.core.config

import androidx.annotation.Keep

@Keep
class StartupConfig : BaseConfig() {

    var launchActivity: String? = null

    var mainActivity: String? = null
}
