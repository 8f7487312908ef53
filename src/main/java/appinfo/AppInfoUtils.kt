package appinfo

import android.content.Context
import android.content.pm.PackageManager

/**
 * The installed package's name and version as the system reports them; empty when there is no
 * context or the package cannot be read.
 */
object AppInfoUtils {

    @JvmStatic
    fun getVersionName(context: Context?): String {
        if (context == null) return ""
        return try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: PackageManager.NameNotFoundException) {
            ""
        }
    }

    @JvmStatic
    fun getAppName(context: Context?): String {
        if (context == null) return ""
        return context.applicationInfo.loadLabel(context.packageManager).toString()
    }
}
