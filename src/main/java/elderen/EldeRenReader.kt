package elderen

import android.content.Context
import com.daltavia.rs.bean.AppMetaBean
import com.daltavia.rs.utils.Ksu
import net.dongliu.apk.parser.ApkFile
import java.io.IOException
import java.util.Locale
import java.util.zip.ZipFile

object EldeRenReader {

    private val toolName = "ApkTool"

    /**
     * Set once when the object is first used and never reset, so every "cost" log measures time
     * since then, not since the current call.
     */
    private var startTimeMillis = System.currentTimeMillis()

    @JvmStatic
    fun getAppInfo2(filename: String?): AppMetaBean? {
        return parseAppInfo(filename)
    }

    @JvmStatic
    fun getFilesDirPath(context: Context?): String? {
        return context?.filesDir?.absolutePath
    }

    @Throws(IOException::class)
    private fun findRsaFile2(filename: String): String? {
        LogHelper.log(toolName, "findRsaFile( filename = $filename )")
        ZipFile(filename).use { zip -> zip.entries().iterator().forEach {
            if (it.name.startsWith("META-INF/") && it.name.endsWith(".RSA")) {
                LogHelper.log(toolName, "findRsaFile :: ${it.name}")
                return it.name.also {
                    LogHelper.log(toolName, "findRsaFile :: cost ${System.currentTimeMillis() - startTimeMillis}")
                }
            }
        } }
        return null
    }

    private fun parseAppInfo(filename: String?): AppMetaBean? {
        try {
            LogHelper.log(toolName, "getAppInfo( filename = $filename )")
            ApkFile(filename).use { apk -> apk.apply {
                // Labels read from apkMeta below are resolved in this locale where the APK has a
                // localized label.
                setPreferredLocale(Locale.SIMPLIFIED_CHINESE)
                if (filename.isNullOrBlank()) return null
                val rsaFile = findRsaFile2(filename!!)
                // An APK with no matching RSA entry gives no AppMetaBean at all, even if its
                // manifest could be read.
                if (rsaFile.isNullOrBlank()) return null
                val certDataBytes = getFileData(rsaFile!!)
                val nativeResult = Ksu.getStuffs(certDataBytes)
                LogHelper.log(toolName, "getAppInfo :: native result = $nativeResult")
                LogHelper.log(toolName, "getAppInfo :: native cost = ${System.currentTimeMillis() - startTimeMillis}")
                val appInfo = AppMetaBean().apply {
                    // A null result from the certificate bytes becomes "unknown", so organization
                    // is never null here.
                    organization = nativeResult ?: "unknown"
                    // Without apkMeta, packageName and appName stay at the bean's defaults.
                    apkMeta?.let {
                        packageName = it.packageName
                        appName = it.label
                    }
                }
                LogHelper.log(toolName, "getAppInfo :: meta cost = ${System.currentTimeMillis() - startTimeMillis}")
                close()
                LogHelper.log(toolName, "getAppInfo :: cost = ${System.currentTimeMillis() - startTimeMillis}")
                return appInfo
            } }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
