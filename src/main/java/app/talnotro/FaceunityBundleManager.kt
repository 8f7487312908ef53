/*
 * Fetches, verifies and unpacks an effect bundle into the app's external "assets" files directory.
 * checkOrDownload reads the bundle URL and md5 for ByteDanceEffectFactory.VERSION from global
 * config. It returns early when the stored md5 matches and the resource directory exists;
 * otherwise it starts a FileDownloader task whose blockComplete callback checks the md5, unzips,
 * saves the md5 and reports. The downloading and unzipping flags stop runs from overlapping, and
 * the md5 saved in notClearCache is what isBundleDownloaded and isBundleReady treat as proof of an
 * unpacked bundle.
 */
package app.talnotro

import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloader
import app.apm.ApmSdk
import app.util.CommonModule
import app.util5.GlobalConfigHolder
import device.DeviceSupport
import com.liulishuo.filedownloader.FileDownloadSampleListener
import cache.CacheStore
import effect.ByteDanceEffectFactory
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import com.daltavia.common.utils.FileUtils
import digest.Md5Verifier
import app.logging.Logger2

/**
 * 美颜bundle管理器
 */
object FaceunityBundleManager {
  private val tag = javaClass.simpleName
  /**
   * Null when the context or its external files directory is unavailable; basePathSafe gives
   * callers a non-null String instead.
   */
  private val basePath: String?
  private val basePathSafe: String
  /**
   * True from the start of checkOrDownload until an early return or a terminal download callback,
   * so a second call in that window returns at once.
   */
  private var downloading: Boolean = false
  private var unzipping: Boolean = false
  private var downloadTask: BaseDownloadTask? = null

  init {
    basePath = CommonModule.getContext()?.getExternalFilesDir("assets")?.absolutePath
    basePathSafe = basePath ?: ""
  }

  @JvmStatic
  fun checkOrDownload() {
    if (downloading) {
      Logger2.debug(tag, "checkOrDownload :: bundle is downloading")
      return
    }
    // Set before the config checks, so every early return below has to reset it, as each one does.
    downloading = true

    val bytedanceVersion = ByteDanceEffectFactory.VERSION
    val config = GlobalConfigHolder.getV3ModuleConfig()
    val bundleConfig = config?.android_module_config?.bytedance?.configs?.get(bytedanceVersion)
    val url = bundleConfig?.bundle_url ?: ""
    val md5 = bundleConfig?.bundle_md5 ?: ""
    if (md5.isBlank() || url.isBlank()) {
      Logger2.error(tag, "checkOrDownload :: config info is null, faceunity version = $bytedanceVersion")
      downloading = false
      return
    } else if (CacheStore.notClearCache.getString("bytedance_model_md5") == md5) {
      if (isBundleDownloaded()) {
        Logger2.debug(tag, "checkOrDownload :: bundle already downloaded or downloading")
        downloading = false
        return
      }
    } else {
      // A different md5 means the unpacked content is stale, so the whole base directory is
      // removed before the new download.
      FileUtils.deleteFile(getSafeBasePath())
    }

    val fileName = url
    val bundlePath = getSafeBasePath()
    Logger2.debug(tag, "checkOrDownload :: start, faceunity version = $bytedanceVersion, url = $url,bundlePath = $bundlePath")
    // The second setPath argument marks bundlePath as a directory, so the library picks the file
    // name; blockComplete rebuilds the full path from task.filename.
    downloadTask = FileDownloader.getImpl().create(fileName).setPath(bundlePath, true).setListener(object : FileDownloadSampleListener() {
      override fun completed(task: BaseDownloadTask) {
        super.completed(task)
        Logger2.debug(tag, "startDownload :: completed :: task = (${task.id}, ${task.path}, ${task.filename}), " +
            "isReuse = ${task.isReusedOldFile}, fullPath = ${basePath}${File.separator}${task.filename}")
      }

      // Runs once the file is fully written. Verification and unzip happen here so that the md5 is
      // saved only after both succeed; any exception is caught and reported as a failure.
      override fun blockComplete(task: BaseDownloadTask) {
        super.blockComplete(task)
        Logger2.debug(tag, "checkOrDownload :: blockComplete : " +
            "taskId = ${task.id}, filePath = ${task.path}, fileName = ${task.filename}, " +
            "speed = ${task.speed}, isReuse = ${task.isReusedOldFile}")
        try {
          val filePath = FileUtils.getFilePath(getSafeBasePath(), task.filename)
          val verified = Md5Verifier.verify(filePath, md5)
          if (!verified) {
            throw RuntimeException("md5 check failed, expected $md5")
          }
          // unzip
          if (!unzipFile(File(filePath), getSafeBasePath())) {
            throw RuntimeException("unzip not performed, another unzip is in progress")
          }
          // Saving the md5 last means isBundleDownloaded only trusts a bundle that passed the md5
          // check and unpacked fully.
          CacheStore.notClearCache.putString("bytedance_model_md5", md5)
          reportResult(true, bundleUrl = url)
        } catch (exp: Exception) {
          Logger2.error(tag, "checkOrDownload :: error, exp = ${exp.message}")
          reportResult(false, bundleUrl = url, msg = "unzip error msg=${exp.message}")
        }
        // Reached on both success and caught failure, so a later checkOrDownload can run again.
        downloading = false
      }
      override fun error(task: BaseDownloadTask, throwable: Throwable?) {
        super.error(task, throwable)
        Logger2.error(tag, "startDownload :: error :: task = (${task.id}, ${task.path}, ${task.filename}), exp = ${throwable?.message}")
        throwable?.printStackTrace()
        // Resets the flag so a failed download can be retried by the next call.
        downloading = false
        reportResult(false, bundleUrl = url, msg = "download error msg=${throwable?.message}")
      }

      override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {
        super.progress(task, soFarBytes, totalBytes)
        Logger2.error(tag, "progress :: soFarBytes = $soFarBytes,totalBytes = $totalBytes")
      }

      override fun warn(task: BaseDownloadTask) {
        super.warn(task)
        Logger2.info(tag, "startDownload :: warn :: task = (${task.id}, ${task.path}, ${task.filename})")
      }
    })
    // Returns immediately; the outcome arrives only through the listener callbacks above.
    downloadTask?.start()
  }

  /**
   * 检查bundle是否准备完成，可使用
   */
  fun isBundleReady(): Boolean {
    val config = GlobalConfigHolder.getV3ModuleConfig()
    val bytedanceConfig = config?.android_module_config?.bytedance
    // All three must hold: the config flag is enabled, the bundle is on disk and the device is
    // supported.
    return bytedanceConfig?.isEnabled() == true && isBundleDownloaded() && DeviceSupport.isSupported()
  }

  /**
   * bundle是否下载完毕
   */
  private fun isBundleDownloaded(): Boolean {
    val oldMd5 = CacheStore.notClearCache.getString("bytedance_model_md5")
    val file = File(basePath, "resource");
    // This does not compare the stored md5 with the configured one; checkOrDownload does that.
    return !oldMd5.isNullOrEmpty() && file.exists()
  }

  /**
   * 打点
   * /base/media/bytedance/bundle
   */
  private fun reportResult(
    success: Boolean,
    bundleUrl: String? = null,
    msg: String? = null
  ) {
    ApmSdk.getCache().track("/base/media/bytedance/bundle") {
      put("scene", tag)
      put("success", success.toString())
      // A null url or msg is sent as the text "null" because of toString.
      put("url", bundleUrl.toString())
      put("msg", msg.toString())
    }
  }

  private fun unzipFile(zipFile: File, dirPath: String): Boolean {
    // Guards against a second unzip while one is in progress; a false return makes the caller
    // report failure without saving the md5.
    if (unzipping) {
      return false
    }
    unzipping = true

    Logger2.debug(tag, "upZipFile :: zipFile = ${zipFile.absolutePath}, outputDir = $dirPath")

    val outDir = File(dirPath)
    if (!outDir.exists()) {
      outDir.mkdirs()
    }

    // The prefix always ends with a separator, so a target "/x/assets" does not accept an entry
    // that resolves to "/x/assets2/f".
    val outDirCanonical = File(dirPath + File.separator).canonicalPath
    val outDirPrefix = if (outDirCanonical.endsWith(File.separator)) outDirCanonical else outDirCanonical + File.separator

    val zip = ZipFile(zipFile)
    try {
      val entries = zip.entries()
      while (entries.hasMoreElements()) {
        val entry = entries.nextElement() as ZipEntry
        val path = dirPath + File.separator + entry.name

        // Directory entries are skipped; the parent directories of each file are created when that
        // file is written.
        if (entry.isDirectory) {
          continue
        }

        val file = File(path.toByteArray().toString(charset("utf-8")))
        // An entry such as "../f" resolves outside the prefix and aborts the whole unzip; files
        // already extracted stay on disk.
        if (!file.canonicalPath.startsWith(outDirPrefix)) {
          zip.close()
          unzipping = false
          throw RuntimeException("zip entry outside target dir: ${entry.name}")
        }
        val input = zip.getInputStream(entry)
        try {
          if (!file.exists()) {
            val parentFile = file.parentFile
            if (!parentFile.exists()) {
              parentFile.mkdirs()
            }
            file.createNewFile()
          }
          // 保存文件
          val fileOutputStream = FileOutputStream(file)
          try {
            val buffer = ByteArray(1024 * 2)
            var size = 0
            // Copies in 2 KB chunks until read returns -1 at end of stream.
            while (true) {
              size = input.read(buffer)
              if (size <= 0) break
              fileOutputStream.write(buffer, 0, size)
            }
          } finally {
            fileOutputStream.close()
          }
        } finally {
          input.close()
        }
      }
    } finally {
      zip.close()

      // Reset in finally so the flag clears even when extraction throws.
      unzipping = false
    }

    // 删除zip文件
    deleteRecursively(zipFile)
    return true
  }

  /**
   * Deletes children before their directory because File.delete fails on a non-empty directory.
   */
  private fun deleteRecursively(file: File) {
    if (!file.exists()) {
      return
    }

    if (file.isDirectory) {
      val subFiles = file.listFiles()
      if (subFiles == null || subFiles.size == 0) {
        file.delete()
      }
      for (f in subFiles) {
        deleteRecursively(f)
      }
    }
    file.delete()
  }

  // region 通用getter

  fun getSafeBasePath(): String = basePathSafe

  fun getResourceDir(): String {
    // Same location that isBundleDownloaded checks for existence.
    val dir = File(basePath, "resource")
    return dir.absolutePath
  }

  // endregion
}
