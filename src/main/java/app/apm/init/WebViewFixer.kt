/*
 * Repairs WebView storage when the app starts. setup() first gives each non-main process its own
 * WebView data directory on API 28+. It then wipes the WebView preferences and data directory when
 * the stored "arm_abi" marker is present and differs from "arm64", and finally writes "arm64" as
 * the marker. For suffixed processes, it tries to lock each webview lock file and deletes and
 * recreates the file when the lock is held elsewhere or the attempt throws.
 */
package app.apm.init

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.webkit.WebView
import app.logging.Logger2
import app.util2.MainProcessChecker
import app.util5.PrefUtils
import com.daltavia.common.utils.FileUtils
import java.io.File
import java.io.RandomAccessFile

object WebViewFixer {
    private val TAG = WebViewFixer::class.java.simpleName

    /**
     * A missing or empty marker means nothing is wiped. A stored "arm" wipes the data; a stored
     * "arm64" skips the wipe.
     */
    fun fixWebViewBug2(context: Context) {
        Logger2.info(TAG, "fixWebViewBug()")
        val arm_abi = PrefUtils.getString(context, "arm_abi")
        if (!arm_abi.isNullOrEmpty() && arm_abi != "arm64") {
            try {
                context.getSharedPreferences("WebViewChromiumPrefs", Context.MODE_PRIVATE)
                    .edit().clear()?.apply()
                // Both branches name the same app_webview directory, because getDir adds the
                // "app_" prefix to the name.
                FileUtils.deleteFile(
                    if (Build.VERSION.SDK_INT >= 24) {
                        "${context.dataDir.absolutePath}${File.separator}app_webview"
                    } else {
                        context.getDir("webview", Context.MODE_WORLD_WRITEABLE).absolutePath
                    }
                )
            } catch (e: Exception) {
                Logger2.error(TAG, "apk_abi = arm64, WebView bug fix: delete cache file Exception = ${e.message}")
            }
        }
        // The marker is written on every call, including after a failed wipe, so the wipe is not
        // attempted again.
        PrefUtils.commitString(context, "arm_abi", "arm64")
    }

    fun setup(context: Context) {
        // The suffix must be set before any WebView is used in the process, which is why it runs
        // first.
        setWebViewSuffix2(context)
        fixWebViewBug2(context)
    }

    /**
     * 非主进程使用各自独立的 WebView 数据目录
     */
    fun setWebViewSuffix2(context: Context) {
        Logger2.info(TAG, "setWebViewSuffix()")
        // setDataDirectorySuffix exists only from API 28, and the main process keeps the default
        // directory.
        if (!MainProcessChecker.isMainProcess(context) && Build.VERSION.SDK_INT >= 28) {
            val processName = MainProcessChecker.currentProcessName()
            if (TextUtils.isEmpty(processName)) {
                Logger2.errorPersist(TAG, "setWebViewSuffix :: current process is empty", true)
            }
            // An empty name only leads to the persisted error above; no suffix is set for it.
            if (!TextUtils.isEmpty(processName) && "me.daltavia" != processName) {
                try {
                    // Android throws if a WebView was already created in this process. The catch
                    // below handles that, and the lock check then does not run.
                    WebView.setDataDirectorySuffix(processName)
                    tryLockOrRecreateFile(context)
                } catch (e: Exception) {
                    Logger2.errorPersist(TAG, "setWebViewSuffix :: exp = ${e.message}", true)
                    e.printStackTrace()
                }
            }
        }
    }

    fun tryLockOrRecreateFile(context: Context) {
        Logger2.info(TAG, "tryLockOrRecreateFile:: ")
        if (Build.VERSION.SDK_INT >= 28) {
            // The path match covers app_webview and any process-suffixed variants of it.
            context.dataDir.listFiles().filter {
                it.absolutePath.contains("webview")
            }.forEach {
                val webViewLockFile = File(it, "webview_data.lock")
                Logger2.info(TAG, "tryLockOrRecreateFile:: app_webview_dir = $it")
                if (webViewLockFile.exists()) {
                    var randomAccessFile: RandomAccessFile? = null
                    try {
                        randomAccessFile = RandomAccessFile(webViewLockFile, "rw")
                        val fileChannel = randomAccessFile.channel
                        // tryLock returns null when another process holds the lock. On success the
                        // lock is released at once, and the loop moves on to the next directory.
                        val fileLock = fileChannel.tryLock()
                        if (fileLock != null) {// 获取锁
                            fileLock.close()
                            Logger2.info(TAG, "tryLockOrRecreateFile:: lock success and close")
                            return@forEach
                        }
                        // A new file is created only if the delete succeeded.
                        createFileIfNeeded(webViewLockFile, webViewLockFile.delete())
                        Logger2.info(TAG, "tryLockOrRecreateFile:: delete and create lock file")
                    } catch (e: Exception) {
                        Logger2.error(TAG, "tryLockOrRecreateFile:: ${e.message}")
                        val delete = if (webViewLockFile.exists()) {
                            webViewLockFile.delete()
                        } else {
                            false
                        }
                        // The exception path does the same cleanup, deleting the file only if it
                        // still exists.
                        createFileIfNeeded(webViewLockFile, delete)
                        Logger2.info(TAG, "tryLockOrRecreateFile:: delete and create lock file")
                    } finally {
                        try {
                            // Closing the file also closes its channel, and the catch keeps a
                            // close failure from escaping.
                            randomAccessFile?.close()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }

    /**
     * The file is created only when enable is true and the file does not exist yet; errors are
     * printed and swallowed.
     */
    fun createFileIfNeeded(lockFile: File, enable: Boolean) {
        try {
            if (enable && !lockFile.exists()) {
                lockFile.createNewFile()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
