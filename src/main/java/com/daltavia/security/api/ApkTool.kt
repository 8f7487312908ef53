/*
 * Reads metadata out of an APK file on disk. parseAppInfo opens the file with ApkFile and calls
 * findRsaFile2 to locate the signature block by scanning the archive entries. It then reads that
 * block's bytes and passes them to Ksu.getStuffs to get the organization. It takes the package and
 * app name from the APK manifest and returns them all in an AppMetaBean. Every failure path ends
 * in null.
 */
package com.daltavia.security.api

import android.content.Context
import com.daltavia.security.AppMetaBean
import com.daltavia.rs.utils.Ksu
import com.daltavia.security.utils.log
import com.daltavia.security.utils.logV
import java.io.IOException
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import net.dongliu.apk.parser.ApkFile

object ApkTool {
    private val tag = ApkTool::class.java.simpleName
    @JvmStatic
    fun getAppInfo2(filename: String?): AppMetaBean? {
        return parseAppInfo(filename)
    }

    /**
     * Set once, when the object is first initialized. All "cost" logs measure time since then, not
     * since the current call began.
     */
    var startTime: Long = System.currentTimeMillis()
    @JvmStatic
    fun getFilesDirPath(context: Context?): String? {
        return context?.filesDir?.absolutePath
    }

    @Throws(IOException::class)
    fun findRsaFile2(filename: String?): String? {
        log(tag, "findRsaFile( filename = $filename )")
        ZipFile(filename).use { zipFile ->
            val iterator = zipFile.entries().iterator()
            while (iterator.hasNext()) {
                val zipEntry = iterator.next() as ZipEntry
                if (zipEntry.name.startsWith("META-INF/")
                    && zipEntry.name.endsWith(".RSA")) {
                    log(tag, "findRsaFile :: ${zipEntry.name}")
                    logV(tag, "findRsaFile :: cost ${System.currentTimeMillis() - startTime}")
                    return zipEntry.name
                }
            }
        }
        log(tag, "findRsaFile :: not found")
        return null
    }

    fun parseAppInfo(filename: String?): AppMetaBean? {
        try {
            val tag = ApkTool.tag
            log(tag, "getAppInfo( filename = $filename )")
            ApkFile(filename).use { apkFile ->
                apkFile.setPreferredLocale(Locale.SIMPLIFIED_CHINESE)

                // A null or blank filename yields null without scanning for the signature entry.
                if (filename.isNullOrBlank()) {
                    return null
                } else {
                    // Opens the same file a second time as a plain ZipFile just to find the entry
                    // name. Any IOException from it is caught below.
                    val rsaName = findRsaFile2(filename ?: "")
                    if (rsaName.isNullOrBlank()) {
                        return null
                    } else {
                        val content = apkFile.getFileData(rsaName ?: "")
                        logV(tag, "getAppInfo :: native start")
                        val appMetaBean = AppMetaBean()
                        // The organization string comes from this call on the raw signature block
                        // bytes.
                        val metaResult = Ksu.getStuffs(content)
                        logV(tag, "getAppInfo :: native result = $metaResult")
                        logV(tag, "getAppInfo :: native cost = ${System.currentTimeMillis() - startTime}")
                        // Falls back to "unknown" when Ksu.getStuffs gives null.
                        appMetaBean.organization = metaResult ?: "unknown"
                        // Package and app name stay null if getApkMeta() returns null.
                        apkFile.getApkMeta()?.let {
                            appMetaBean.packageName = it.getPackageName()
                            appMetaBean.appName = it.getName()
                        }
                        log(tag, "getAppInfo :: meta cost = ${System.currentTimeMillis() - startTime}")
                        apkFile.close()
                        log(tag, "getAppInfo :: cost = ${System.currentTimeMillis() - startTime}")
                        return appMetaBean
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception, including IOException from findRsaFile2 or a parse failure, is
            // printed and turns into a null result.
            e.printStackTrace()
        }
        return null
    }
}
