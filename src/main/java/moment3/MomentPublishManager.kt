/*
 * Holds the moment-publish configuration, logger and analytics lookup as one shared object. init,
 * and configure, which calls it, replace the config only when a non-null one is given. Either way
 * they then try to move a legacy download folder from the app's external directory into the
 * current download directory.
 */
package moment3

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.analytics3.AnalyticsSdk
import app.sensors.AnalyticsService
import app.song.DownloadPaths
import com.daltavia.common.utils.FileUtils
import storage.file.StorageDirs
import app.file2.PathUtils
import app.util5.ThreadUtils
import app.logging.Logger
import app.logging.Logger2
import java.io.File
import java.lang.ref.WeakReference

object MomentPublishManager {

    private val tag: String = MomentPublishManager::class.java.simpleName

    internal val logger: Logger = Logger2.newLogger("moment-publish")

    internal var config: Config = Config()

    /**
     * Looked up from AnalyticsSdk on every access and may be null.
     */
    internal val tracker: AnalyticsService? get() = AnalyticsSdk.getService(AnalyticsService::class.java)

    fun init(context: Context, config: Config?) {
        WeakReference(context.applicationContext)
        setConfig(config)
        copyOldCache(context)
    }

    /**
     * The lambda edits the current Config in place. Passing null leaves the config as it is, but
     * the cache copy still runs.
     */
    fun configure(context: Context, config: ((Config) -> Unit)?) {
        val newConfig = config?.let {
            val current = this.config
            it(current)
            current
        }
        init(context, newConfig)
    }

    fun setConfig(config: Config?) {
        config?.also { this.config = it }
    }

    @Suppress("Deprecation")
    private fun copyOldCache(context: Context) {
        val externalState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        @Suppress("Deprecation")
        if (externalState == PackageManager.PERMISSION_GRANTED) {
            // Permission granted, copy process starts now.
            val root = PathUtils.joinPath(StorageDirs.getAppExternalDir().absolutePath, "download")
            val rootFile = File(root)
            // Returns early when the legacy folder is missing, is not a directory or is empty.
            if (!rootFile.exists() || !rootFile.isDirectory || rootFile.list().isNullOrEmpty()) {
                logger.info(tag, "copyOldCache :: permission granted : old cache is empty")
                return
            }
            logger.info(tag, "copyOldCache :: permission granted : copying cache")
            ThreadUtils.runInBackgroundTask {

                val target = File(DownloadPaths.getDownloadDir())
                // Runs with overwrite set to false, so files already in the target are kept. Any
                // per-file error is logged and skipped, and the copy carries on.
                rootFile.copyRecursively(target, false) { file, ioException ->
                    logger.verbose(tag, "copyOldCache :: file = $file, exp = ${ioException.message}")
                    OnErrorAction.SKIP
                }
                logger.info(tag, "copyOldCache :: permission granted :: copy done!")

                // Deletes the legacy folder once the copy finishes, even if some files were
                // skipped.
                rootFile.deleteRecursively()
            }
        } else {
            // Permission denied: ignore copy
            logger.info(tag, "copyOldCache :: no permission")
        }
    }

    /**
     * All fields are mutable so configure can adjust the shared instance in place.
     */
    data class Config(
        var fastMomentStrategy: (() -> Boolean)? = null,
        var abi: String = "arm32",
        var isYueaiApp: Boolean = false,
    )


}
