/*
 * Plain data holder for an app's package name, name and organization, all optional; toString
 * prints a null field as the text null.
 */
package com.daltavia.rs.bean

import androidx.annotation.Keep

@Keep
data class AppMetaBean(
        var packageName: String? = null,
        var appName: String? = null,
        var organization: String? = null
) {
    override fun toString(): String {
        return "packageName: $packageName, appName: $appName, organization: $organization"
    }
}
