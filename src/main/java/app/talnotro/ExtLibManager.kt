/*
 * Downloads a zip of native libraries for the configured ABI, checks its MD5 against the remote
 * console config, unzips it under the app files directory and loads the libraries from there on
 * demand. checkOrDownload reads the config and returns early when the cached MD5 already matches
 * and the library directory exists. Otherwise it starts a FileDownloader task whose blockComplete
 * callback verifies, extracts, stores the MD5 and reports the outcome through trackResult. The
 * stored MD5 and the extracted directory together make isDownloaded true, which gates isAvailable,
 * loadLibs and isLoaded. The downloading and unzipping flags are shared state that stop a second
 * download or extraction from starting while one is running.
 */
package app.talnotro

import com.bytedance.labcv.core.util.ExternalLibraryLoader
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.FileDownloadSampleListener
import cache.CacheStore
import effect.ByteDanceEffectFactory
import app.apm.ApmSdk
import app.util.CommonModule
import app.util5.GlobalConfigHolder
import com.daltavia.common.utils.FileUtils
import digest.Md5Verifier
import app.logging.Logger
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.Enumeration
import java.util.Locale
import java.util.zip.ZipEntry
import java.util.zip.ZipException
import java.util.zip.ZipFile

object ExtLibManager {
    /**
     * Used both as the log tag and as the "scene" value in the APM event.
     */
    private var TAG = this.javaClass.simpleName

    //资源库 zip 存放路径，unzip 到此路径
    val libRootDir = FileUtils.join(CommonModule.context.filesDir?.absolutePath, "bytedance", "external_libs")

    /**
     * Replaced on each new download; only start() is called on it here.
     */
    private var downloadTask: BaseDownloadTask? = null
    /**
     * While true, checkOrDownload only logs and returns. It is reset on each early return, at the
     * end of blockComplete and in error.
     */
    private var downloading: Boolean = false
    /**
     * Guard read and written only by unzipEntries; reset in its finally block.
     */
    private var unzipping: Boolean = false
    private val loader = ExternalLibraryLoader()//外部库加载辅助类


    /**
     * Because abi always yields "arm64", the key resolves to "bytedance_so_md5_arm64".
     */
    private val md5Key
        get() = "bytedance_so_md5_$abi"

    //动态下载 外部库 资源zip 解压后 动态加载库的 路径
    val soResourcePath
        get() = if (abi == "arm64") {
            // This branch is always the one taken, since abi returns "arm64", giving
            // libRootDir/arm64-v8a.
            FileUtils.join(libRootDir, "arm64-v8a")
        } else {
            FileUtils.join(libRootDir, "armeabi-v7a")
        }


    /**
     * 检查是否下载，如果未下载则开始下载 bundle
     */
    fun checkOrDownload() {
        if (downloading) {
            Logger.d(TAG, "checkOrDownload :: bundle is downloading")
            return
        }

        // Set before the config lookup, so each early return below must reset it.
        downloading = true

        val version = ByteDanceEffectFactory.VERSION
        // Any null link in this chain, whether module, version entry or ABI entry, leaves
        // consoleConfig null, and url and MD5 fall back to empty strings.
        val consoleConfig = GlobalConfigHolder.getV3ModuleConfig().android_module_config?.bytedance?.configs?.get(version)
            ?.ext_libs?.get(abi)

        var url = consoleConfig?.lib_url ?: ""
        var bundleMd5: String = consoleConfig?.lib_md5 ?: ""
        if (bundleMd5.isBlank() || url.isBlank()) {
            Logger.e(TAG, "checkOrDownload :: config info is null, faceunity version = $version")
            downloading = false
            return
        }

        // Skips only when the stored MD5 equals the config MD5 and the library directory exists. A
        // new MD5 in the config therefore forces a fresh download.
        if (CacheStore.notClearCache.getString(md5Key) == bundleMd5 && isDownloaded) {
            Logger.d(TAG, "checkOrDownload :: bundle already downloaded or downloading")
            downloading = false
            return
        }

        Logger.d(TAG, "checkOrDownload :: start, faceunity version = $version, url = $url,getSoResourcePath = $soResourcePath")
        // With the second argument true, the path is treated as a directory and the library picks
        // the file name, which blockComplete reads back from task.filename.
        downloadTask = FileDownloader.getImpl().create(url).setPath(libRootDir, true).setListener(object : FileDownloadSampleListener() {
            // Verification and extraction run in this callback, before completed is delivered.
            override fun blockComplete(task: BaseDownloadTask) {
                super.blockComplete(task)
                Logger.d(TAG, "checkOrDownload :: blockComplete : taskId = ${task.id}, filePath = ${task.path}, fileName = ${task.filename}, speed = ${task.speed}, isReuse = ${task.isReusedOldFile}")
                val bundleZipFile = task.filename
                try {
                    val bundleZipFilePath = FileUtils.join(libRootDir, bundleZipFile)
                    Logger.w(TAG, "blockComplete :: bundleZipFile =  ${Md5Verifier.describe(bundleZipFilePath)}    ${Md5Verifier.md5Of(File(bundleZipFilePath))}   bundleMd5 =  $bundleMd5")
                    //valid md5 value
                    if (!Md5Verifier.verify(bundleZipFilePath, bundleMd5)) {
                        // Jumps to the catch block. No MD5 is stored, so the next checkOrDownload
                        // retries the download.
                        throw RuntimeException("md5 check failed, expected $bundleMd5")
                    }

                    if (!unzipEntries(File(bundleZipFilePath), libRootDir)) {
                        throw RuntimeException("unzip skipped, another unzip is running")
                    }
                    // Written only after a successful extraction. isDownloaded depends on this key
                    // being non-empty.
                    CacheStore.notClearCache.putString(ExtLibManager.md5Key, bundleMd5)

                    trackResult(true, url)

                } catch (e: Exception) {
                    Logger.e(TAG, "checkOrDownload :: error, exp = ${e.message}")
                    trackResult(false, url, "unzip error msg=" + e.message)
                }
                // Reached on both success and failure, so a later call can start again.
                downloading = false
            }

            // Only logs; all state changes happen in blockComplete.
            override fun completed(task: BaseDownloadTask) {
                super.completed(task)

                Logger.d(TAG, "startDownload :: completed :: task = (${task.id}, ${task.path}, ${task.filename}), isReuse = ${task.isReusedOldFile}")

            }

            // Clears the flag so a retry is possible; the cached MD5 is left as it was.
            override fun error(task: BaseDownloadTask, e: Throwable?) {
                super.error(task, e)
                Logger.e(TAG, "startDownload :: error :: task = (${task.id}, ${task.path}, ${task.filename}), exp = ${e?.message}")
                e?.printStackTrace()
                downloading = false
                trackResult(false, url, "download error msg=" + e?.message)

            }

            override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
                super.progress(task, soFarBytes, totalBytes)
                Logger.e(TAG, "progress :: soFarBytes = $soFarBytes,totalBytes = $totalBytes")

            }

            override fun warn(task: BaseDownloadTask) {
                super.warn(task)
                Logger.i(TAG, "startDownload :: warn :: task = (${task.id}, ${task.path}, ${task.filename})")
            }

        })
        downloadTask?.start()
    }

    /**
     * Null url or msg is sent as the string "null" through toString.
     */
    private fun trackResult(success: Boolean, url: String? = null, msg: String? = null) {
        ApmSdk.cache.track("/base/media/bytedance/talnoTro") {
            put("scene", TAG)
            put("success", success.toString())
            put("url", url.toString())
            put("msg", msg.toString())
        }
    }

    /**
     * Children are deleted before their parent, because File.delete removes a directory only when
     * it is empty.
     */
    fun deleteRecursive(file: File) {
        if (!file.exists()) return
        if (file.isDirectory) {
            val childFiles = file.listFiles()
            if (childFiles == null || childFiles.isEmpty()) {
                file.delete()
            }
            for (f in childFiles!!) {
                deleteRecursive(f)
            }
        }
        // Removes plain files and directories that have been emptied by the loop above.
        file.delete()
    }

    /**
     * 外部库是否可用
     */
    private fun isAvailable(): Boolean {

        // The remote enable flag must be true and the libraries must be present on disk.
        val config = GlobalConfigHolder.getV3ModuleConfig().android_module_config?.bytedance?.isEnabled() == true
        return config && isDownloaded
    }

    /**检查外部库（so）是否已经加载*/
    fun isLoaded(): Boolean {
        // Calling isLoaded also triggers a load attempt.
        loadLibs()
        Logger.w(TAG, "isEnable() = ${isAvailable()}  externalLibraryLoader.loadedLibraryNames = ${loader.loadedLibraryNames}")
        // True only if libraries are available and the loader reports at least one loaded name.
        return isAvailable() && loader.loadedLibraryNames.isNotEmpty()
    }

    fun loadLibs() {
        if (isAvailable()) {
            // The trailing separator passes the directory itself, ending in "/", to the loader.
            loader.loadLib(soResourcePath + File.separator)
        }
    }

    private val isDownloaded: Boolean
        get() {
            // Only checks that some MD5 is cached; it is not compared with the current config
            // value here.
            val md5 = CacheStore.notClearCache.getString(md5Key)
            //这里不检查 md5
            val soDir = File(soResourcePath)
            return (!(md5.isNullOrEmpty())) && soDir.exists()
        }

    private val abi: String
        get() {
            // Always "arm64"; lowercasing leaves it unchanged.
            return "arm64".lowercase(Locale.getDefault())
        }

    //目录下的文件也会解压出来
    @Throws(ZipException::class, IOException::class)
    private fun unzipEntries(file: File, outputDir: String): Boolean {
        // Returns false without extracting if another unzip is running; the caller treats that
        // as a failure.
        if (unzipping) return false
        // Reset in the finally block, even when extraction throws.
        unzipping = true
        try {
            Logger.d(TAG, "upZipFile :: zipFile = ${file.absolutePath}, outputDir = $outputDir")
            val root = File(outputDir)
            if (!root.exists()) root.mkdirs()
            val zf = ZipFile(file)
            try {
                val entries: Enumeration<*> = zf.entries()
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement() as ZipEntry
                    // Directory entries are skipped; the needed folders are created from each
                    // file's parent below.
                    if (entry.isDirectory) continue
                    val inputStream = zf.getInputStream(entry)

                    // Encoding to UTF-8 and decoding again yields the same string, so this equals
                    // outputDir joined with the entry name.
                    val fileName = String((outputDir + File.separator + entry.name).toByteArray(Charsets.UTF_8), Charset.forName("utf-8"))
                    val entryFile = File(fileName)
                    // 跳过路径落在输出目录之外的条目
                    if (!entryFile.canonicalPath.startsWith(root.canonicalPath + File.separator)) {
                        // For example, an entry named "../x.so" resolves outside root, fails the
                        // prefix check and is skipped after its stream is closed.
                        inputStream.close()
                        continue
                    }
                    if (!entryFile.exists()) {
                        // Non-null because the path always begins with outputDir.
                        val parentFile = entryFile.parentFile!!
                        if (!parentFile.exists()) {
                            parentFile.mkdirs()
                        }
                        entryFile.createNewFile()
                    }
                    // Opening without append truncates any existing file, so a re-extraction
                    // overwrites old libraries.
                    val outputStream = FileOutputStream(entryFile)
                    try {
                        val buffer = ByteArray(2048)
                        var len: Int
                        // Copies in 2048-byte chunks until read returns -1 at the end of the
                        // entry.
                        while (inputStream.read(buffer).also { len = it } > 0) {
                            outputStream.write(buffer, 0, len)
                        }
                    } finally {
                        inputStream.close()
                        outputStream.close()
                    }
                }
            } finally {
                zf.close()
            }
        } finally {
            unzipping = false
        }
        // Deletes the downloaded zip only after all entries are written; if an exception is thrown
        // earlier, the zip stays as it is.
        deleteRecursive(file)
        // Returns true without checking whether deleting the zip succeeded.
        return true
    }

}
