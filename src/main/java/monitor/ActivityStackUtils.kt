/*
 * getProcessName chooses its source by API level, and isMainProcess compares that name with the
 * package name. The other helpers are independent reads of files or Build fields.
 */
package monitor

import android.app.Application
import android.content.Context
import android.os.Build
import java.io.File

/**
 * Process and device facts that crash records carry.
 */
object ActivityStackUtils {

    private val suPaths = arrayOf(
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su",
        "/system/bin/failsafe/su", "/data/local/xbin/su", "/data/local/bin/su", "/data/local/su"
    )

    @JvmStatic
    fun getProcessName(): String? {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            return Application.getProcessName()
        }
        return try {
            // cmdline ends in NUL bytes, which sort below space, so this trim strips them. An
            // empty result becomes null, as does any read error.
            File("/proc/self/cmdline").readText().trim { it <= ' ' }.ifEmpty { null }
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun isMainProcess(context: Context): Boolean {
        // A null name, for example when cmdline could not be read, never equals the package name,
        // so this returns false.
        return context.packageName == getProcessName()
    }

    @JvmStatic
    fun getLogDir(context: Context): String {
        return context.filesDir.toString() + File.separator + "crash_log"
    }

    @JvmStatic
    fun isRooted(): Boolean {
        return suPaths.any { File(it).exists() }
    }

    @JvmStatic
    fun getModel(): String = Build.MODEL

    @JvmStatic
    fun getAbiList(): String = Build.SUPPORTED_ABIS.joinToString(",")
}
