/*
 * Holds the package name, app name and signing organization that ApkTool extracts from an APK.
 */
package com.daltavia.security

import androidx.annotation.Keep

@Keep
data class AppMetaBean(var packageName: String? = null,
                       var appName: String? = null,
                       var organization: String? = null) {
    override fun toString(): String {
        return "packageName: $packageName, appName: $appName, organization: $organization"
    }
}
