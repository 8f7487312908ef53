/*
 * Builds a comma-joined string from four device readings: a system property read through a shell
 * command, whether a system library file exists, the organization read from the framework resource
 * package, and the app files path. It then encrypts that string and passes it to a callback.
 * fetchFeats runs collectFeatures inside runInit, and then encryptText.
 */
package app.device

import android.content.Context
import androidx.annotation.WorkerThread
import elderen.EldeRenReader
import elderen.ShellUtil
import elderen.runInit
import app.crypto.CipherHelper
import java.io.File

object DeviceFeatures {

    val TAG: String = DeviceFeatures::class.java.simpleName
        get() = field

    /**
     * 加密
     */
    @WorkerThread
    private fun encryptText(original: String?): String {
        // A null input is encrypted as the empty string.
        return CipherHelper.encryptAes(original ?: "")
    }

    /**
     * 获取设备特征
     */
    @JvmStatic
    fun fetchFeats(context: Context?, callback: ((feat: String?) -> Unit)? = null) {
        // A null context produces an immediate null callback, and collection below is skipped so
        // the callback fires only once.
        if (context == null && callback != null) {
            callback.invoke(null)
            return
        }
        runInit {
            val plFeat = collectFeatures(context)
            // Kotlin skips the arguments of a safe call on a null receiver, so with no callback
            // the string is collected but never encrypted.
            callback?.invoke(encryptText(plFeat))
        }
    }

    /** 收集参数 */
    private fun collectFeatures(context: Context?): String {
        var arm: String?
        var sys = ""
        var org = ""
        // Commas are removed from each text field so that the joined result always has exactly
        // four comma-separated fields; blank output becomes "-1".
        arm = StringBuilder()
                .append(valueOrDefault(ShellUtil.execCommand("getprop ro.dalvik.vm.native.bridge"), "-1"))
                .toString().replace(",", "")
        // 检查 libnb.so 是否存在
        val hasLibNb = run {
            var b = false
            try {
                // Any exception from the file check is swallowed and reported as false.
                b = File("/system/lib/libnb.so").exists()
            } catch (ignored: Exception) {
            }
            b
        }
        // Missing package info or a blank organization gives "unknown".
        sys = valueOrDefault(EldeRenReader.getAppInfo2("/system/framework/framework-res.apk")?.organization, "unknown").replace(",", "")
        val path = EldeRenReader.getFilesDirPath(context)
        org = valueOrDefault(path, "null").replace(",", "")
        // Example: readings "0", false, "Org" and "/data/x" give "0,false,Org,/data/x".
        return "$arm,$hasLibNb,$sys,$org"
    }

    /** 数值检查 */
    private fun valueOrDefault(value: String?, defValue: String): String {
        // Blank values count as missing, so whitespace-only input also takes the default.
        return if (value.isNullOrBlank()) defValue else value
    }

}
