/*
 * Adds the app's package name, its version name from PackageManager and the SDK config's build
 * type to the collected JSON.
 */
package com.daltavia.apm.core.tools.dispatcher.collector

import android.content.Context
import app.apm.ApmSdk
import org.json.JSONObject

class PackageManagerCollector : ICollector{

    override fun collect(context: Context, collectData: JSONObject) {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName,0)
        collectData.apply {
            put("package_name", context.packageName)
            put("app_version_name", packageInfo.versionName)
            put("build_type", ApmSdk.config.buildType)
        }
    }
}
