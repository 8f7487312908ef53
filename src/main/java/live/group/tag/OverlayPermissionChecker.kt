/*
 * Reports whether the app may draw overlay windows. From API 23 it uses the platform Settings
 * check, and below that it queries AppOpsManager by reflection.
 */
package live.group.tag

import android.app.AppOpsManager
import android.content.Context
import android.os.Binder
import android.os.Build

object OverlayPermissionChecker {
    fun canDrawOverlays(context: Context): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            android.provider.Settings.canDrawOverlays(context)
        } else {
            checkOverlayOpCompat(context)
        }
    }

    private fun checkOverlayOpCompat(context: Context): Boolean {
        return try {
            val appOps = context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager
            // checkOp(int, int, String) is looked up by reflection. A missing method, a failed
            // invoke or a failed cast all land in the catch and report false.
            val checkOp = AppOpsManager::class.java.getMethod(
                "checkOp",
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                String::class.java
            )
            // AppOpsManager.OP_SYSTEM_ALERT_WINDOW
            val op = 24
            // Only MODE_ALLOWED counts as granted; any other mode returns false.
            val mode = checkOp.invoke(appOps, op, Binder.getCallingUid(), context.applicationContext.packageName) as Int
            mode == AppOpsManager.MODE_ALLOWED
        } catch (_: Exception) {
            false
        }
    }
}
