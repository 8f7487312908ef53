/*
 * Reads a manifest meta-data value as a string; returns null for a null context, a missing key or
 * a failed package lookup.
 */
package app.home

import android.content.Context
import android.content.pm.PackageManager

object ToolUtils {
    @JvmStatic
    fun getMetaValue(context: Context?, key: String): String? {
        context ?: return null
        return try {
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                .metaData?.get(key)?.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
