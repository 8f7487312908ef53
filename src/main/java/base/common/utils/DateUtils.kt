package base.common.utils

import android.content.Context
import android.content.pm.PackageManager
import java.util.concurrent.TimeUnit

object DateUtils {

    /**
     * Whether the app was first installed on this device less than [days] days ago; false when the
     * install time cannot be read.
     */
    @JvmStatic
    fun inLimitThreeDays(context: Context?, days: Int): Boolean {
        val installedAt = try {
            context?.packageManager?.getPackageInfo(context.packageName, 0)?.firstInstallTime
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: return false
        return System.currentTimeMillis() - installedAt < TimeUnit.DAYS.toMillis(days.toLong())
    }
}
