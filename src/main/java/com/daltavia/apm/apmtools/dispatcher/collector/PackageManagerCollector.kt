/*
 * Adds the package name, version name, version code and a debug or release label to the shared
 * JSON object. The version comes from the package manager, and the label comes from the debuggable
 * flag.
 */
package com.daltavia.apm.apmtools.dispatcher.collector

import android.content.Context
import android.content.pm.ApplicationInfo

import org.json.JSONObject

class PackageManagerCollector : ICollector {


    /**
     * 自己判断当前app是否为debug app
     *
     * @param context Context
     * @return Boolean
     */
    private fun isDebug(context: Context): Boolean {
        if (context.applicationInfo != null) {
            // Masks the flags with FLAG_DEBUGGABLE; any nonzero result means the app is marked
            // debuggable.
            return context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        }
        return false
    }


    override fun collect(context: Context, collectData: JSONObject) {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        collectData.put("package_name", context.packageName)
        collectData.put("app_version_name", packageInfo.versionName)
        collectData.put("app_version_code", packageInfo.versionCode)
        collectData.put("build_type", if (isDebug(context)) "debug" else "release")
    }
}
