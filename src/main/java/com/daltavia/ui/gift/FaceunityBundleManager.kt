/*
 * Keeps the effect bundle for the current FaceunityProcessor version unpacked under the app's
 * files directory. checkOrDownload reads a URL and MD5 for that version from the remote module
 * config. It returns early when the stored MD5 matches and the directory exists; otherwise it
 * downloads into bundleDir. On blockComplete it verifies the MD5, unzips into the same directory,
 * deletes the archive, stores the MD5 and reports the result through trackBundleResult. The
 * downloading and unzipping flags are shared state that turn overlapping calls into no-ops, and
 * isModelReady reads the same cache key that a successful run writes.
 */
package com.daltavia.ui.gift

import app.apm.ApmSdk
import cache.CacheStore
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import app.util.CommonModule
import app.util5.GlobalConfigHolder
import app.util5.logAssert
import app.util5.logDebug
import app.util5.logVerbose
import com.liulishuo.filedownloader.FileDownloadSampleListener
import app.effect.faceunity.FaceunityProcessor
import com.daltavia.common.utils.FileUtils
import digest.Md5Verifier
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.charset.Charset
import java.util.zip.ZipException
import java.util.zip.ZipFile

object FaceunityBundleManager {

    /**
     * Also sent as the "scene" value of every tracked bundle event, through getLogTag.
     */
    private var logTag = this::class.java.simpleName
    private val filesDirPath: String? = CommonModule.getContext()?.filesDir?.absolutePath
    /**
     * The same directory is both the download target and the unzip destination, so the archive and
     * the extracted files sit side by side until the archive is deleted.
     */
    private val bundleDir = FileUtils.join(filesDirPath, "faceunity", "assets")
    private var downloadTask: BaseDownloadTask? = null
    /**
     * Set at the start of checkOrDownload and cleared by every early return, by blockComplete on
     * both success and failure, and by error, so a later call can retry.
     */
    private var downloading = false
    private var unzipping = false

    fun checkOrDownload() {
        if (downloading) {
            logVerbose(logTag, "checkOrDownload :: bundle is downloading")
            return
        }
        // Set before the config lookup, so a second call made during the lookup also returns at
        // the guard above.
        downloading = true
        val faceunityVersion = FaceunityProcessor.version
        // The configs map is keyed by the processor version; a missing level anywhere in the chain
        // gives null, which becomes a blank url and md5 and ends the call below.
        val bundleInfo = GlobalConfigHolder.getV3ModuleConfig().android_module_config?.faceunity?.configs?.get(faceunityVersion)
        val url = bundleInfo?.bundle_url.orEmpty()
        val md5 = bundleInfo?.bundle_md5.orEmpty()
        if (md5.isBlank() || url.isBlank()) {
            logDebug(logTag, "checkOrDownload :: config info is null, faceunity version = $faceunityVersion")
            downloading = false
            return
        }
        val oldMd5 = CacheStore.notClearCache.getString("faceunity_model_md5")
        // Skips only when the stored MD5 equals the configured one; for example, publishing a new
        // bundle with a different MD5 makes the values differ and forces a fresh download even
        // though the directory exists.
        if (oldMd5 == md5 && isModelReady()) {
            logVerbose(logTag, "checkOrDownload :: bundle already downloaded or downloading")
            downloading = false
            return
        }

        logVerbose(logTag, "checkOrDownload :: start, faceunity version = $faceunityVersion, url = $url")
        downloadTask = FileDownloader.getImpl()
            .create(url)
            .setPath(bundleDir, true).setListener(object : FileDownloadSampleListener() {
                override fun blockComplete(task: BaseDownloadTask) {
                    super.blockComplete(task)
                    logVerbose(
                        logTag, "checkOrDownload :: blockComplete : " +
                                "taskId = ${task.id}, " +
                                "filePath = ${task.path}, " +
                                "fileName = ${task.filename}, " +
                                "speed = ${task.speed}, " +
                                "isReuse = ${task.isReusedOldFile}"
                    )
                    val fileName = task.filename
                    try {
                        val filePath = FileUtils.join(bundleDir, fileName)
                        // The archive is checked before extraction; a mismatch throws into the
                        // catch below and is reported with the "unzip error" prefix like any unzip
                        // failure.
                        if (!Md5Verifier.verify(filePath, md5)) {
                            throw RuntimeException("md5 check failed, expected $md5")
                        }
                        // unzipFile returns false only when another extraction is already running;
                        // zip and IO failures arrive as exceptions instead.
                        if (!unzipFile(File(filePath), bundleDir)) {
                            throw RuntimeException("unzip skipped, another unzip is running")
                        }
                        // The MD5 is stored only after both the check and the extraction succeed,
                        // so isModelReady and the next checkOrDownload never see a half-unpacked
                        // bundle as current.
                        CacheStore.notClearCache.putString("faceunity_model_md5", md5)
                        trackBundleResult(true, url)
                    } catch (e: Exception) {
                        logDebug(logTag, "checkOrDownload :: error, exp = ${e.message}")
                        trackBundleResult(false, url, msg = "unzip error msg=${e.message}")
                    }
                    downloading = false
                }

                override fun completed(task: BaseDownloadTask) {
                    super.completed(task)
                    logVerbose(
                        logTag,
                        "startDownload :: completed :: task = (${task.id}, ${task.path}, ${task.filename}), isReuse = ${task.isReusedOldFile}, fullPath = ${filesDirPath}${File.separator}${task.filename}"
                    )
                }

                // A failed download clears the flag and reports the throwable's message; no MD5 is
                // stored, so the next checkOrDownload tries again.
                override fun error(task: BaseDownloadTask, e: Throwable?) {
                    super.error(task, e)
                    logDebug(
                        logTag,
                        "startDownload :: error :: task = (${task.id}, ${task.path}, ${task.filename}), exp = ${e?.message}"
                    )
                    e?.printStackTrace()
                    downloading = false
                    trackBundleResult(false, url, msg = "download error msg=${e?.message}")
                }

                override fun warn(task: BaseDownloadTask) {
                    super.warn(task)
                    logAssert(logTag, "startDownload :: warn :: task = (${task.id}, ${task.path}, ${task.filename})")
                }
            })
            ?.apply { start() }
    }

    fun trackBundleResult(success: Boolean, url: String? = null, msg: String? = null) {
        // Records the event under this path, with its fields filled by TrackBundleParams.
        ApmSdk.getCache().track("/base/media/faceunity/bundle", block = { TrackBundleParams(success, url, msg)(it) })
    }

    /**
     * Returns false without touching any file if an extraction is in progress. Otherwise it writes
     * every file entry under outputDir, deletes the archive and returns true; zip and IO errors
     * propagate after the flag is reset.
     */
    @Throws(ZipException::class, IOException::class)
    fun unzipFile(zipFile: File, outputDir: String): Boolean {
        if (unzipping) {
            return false
        }
        unzipping = true
        try {
            logVerbose(logTag, "upZipFile :: zipFile = ${zipFile.absolutePath}, outputDir = $outputDir")
            val file = File(outputDir)
            if (!file.exists()) {
                file.mkdirs()
            }
            val zipFileRoot = ZipFile(zipFile)
            try {
                val entries = zipFileRoot.entries()
                while (entries.hasMoreElements()) {
                    val entry = entries.nextElement()
                    // Directory entries are not created from their own records; the parent folders
                    // of each file are made when needed below.
                    if (entry.isDirectory) {
                        continue
                    }
                    val ins = zipFileRoot.getInputStream(entry)
                    val newFile = File(
                        String(
                            "$outputDir${File.separator}${entry.name}".toByteArray(Charsets.UTF_8),
                            Charset.forName("utf-8")
                        )
                    )
                    // entries whose path leaves the output directory are skipped
                    if (!newFile.canonicalPath.startsWith(file.canonicalPath + File.separator)) {
                        // The stream of a skipped entry is closed here because the copy loop's
                        // finally never runs for it.
                        ins.close()
                        continue
                    }
                    if (!newFile.exists()) {
                        val parent = newFile.parentFile
                        if (!parent.exists()) parent.mkdirs()
                        newFile.createNewFile()
                    }
                    // Opening the stream truncates a file that already exists, so a re-extraction
                    // overwrites the old contents.
                    val out = FileOutputStream(newFile)
                    try {
                        val buffer = ByteArray(2048)
                        var read = ins.read(buffer)
                        // Copies in 2048-byte chunks until read returns -1 at the end of the
                        // entry.
                        while (read > 0) {
                            out.write(buffer, 0, read)
                            read = ins.read(buffer)
                        }
                    } finally {
                        ins.close()
                        out.close()
                    }
                }
            } finally {
                zipFileRoot.close()
            }
        } finally {
            // Reset in finally so a thrown ZipException or IOException does not leave later unzips
            // refused.
            unzipping = false
        }
        // Reached only after a clean extraction; an exception leaves the archive in place.
        deleteRecursively(zipFile)
        return true
    }


    /**
     * Deletes depth-first, children before their parent, because File.delete does not remove a
     * directory that still has contents.
     */
    fun deleteRecursively(file: File) {
        if (!file.exists()) return
        if (file.isDirectory) {
            val files = file.listFiles()
            if (files.isNullOrEmpty()) {
                file.delete()
            }
            files!!.forEach {
                deleteRecursively(it)
            }
        }
        file.delete()
    }

    fun getLogTag(): String = logTag

    fun getBundleDir(): String = bundleDir

    /**
     * True when any MD5 is stored and the directory exists; it does not compare against the
     * configured MD5 or look at the files inside.
     */
    fun isModelReady(): Boolean {
        val oldMd5 = CacheStore.notClearCache.getString("faceunity_model_md5")
        val file = File(bundleDir)
        return !oldMd5.isNullOrEmpty() && file.exists()
    }
}
