/*
 * Drives an in-app update: it takes an APK URL from the update view, downloads the file through
 * FileDownloader, shows progress as a notification and hands the finished file to the system
 * installer. startDownload closes the view, rejects blank URLs, posts downloadApkInternal through
 * ThreadUtils.renderOnMain and then asks the top activity for install permission.
 * downloadApkInternal stores the target file and start time in fields that the listener callbacks
 * read later, so each outcome (error, missing file, success) reports elapsed seconds and version
 * to UpdateTracker. Progress and cleanup share one notification id from ApkFileManager, so
 * completion and error remove the progress notification.
 */
package app.update

import android.os.SystemClock
import app.AppUtils
import app.InviteDialogGuard
import app.common2.ToastUtil
import app.logging.Logger2
import app.notify.NotificationData
import app.notify.NotificationUtil
import app.util5.ThreadUtils
import cn.iyidui.R
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.daltavia.common.utils.ApkInstallUtils
import java.io.File

/**
 * Each downloadApkInternal call overwrites apkFile and startTime, so these fields describe only
 * the most recent download.
 */
class ApkDownloadPresenter(private val view: UpdateView) : DownloadCallback {
    private val TAG = ApkDownloadPresenter::class.java.simpleName
    private var apkFile: File? = null
    /**
     * Elapsed-realtime milliseconds at download start; callbacks subtract it and divide by 1000,
     * so 12,500 ms elapsed is reported as 12 seconds.
     */
    private var startTime: Long = 0L

    /**
     * 下载apk
     */
    override fun startDownload(url: String?) {
    	Logger2.debug(TAG, "downloadApk :: url = $url")
        // The view is closed before the URL is checked, so even a rejected URL dismisses it.
        view.close()
        if (url == null || url.isBlank()) {
            Logger2.infoPersist(TAG, "downloadApk :: url is null", true)
            ToastUtil.showResId(R.string.app_update_failed_text)
            return
        }

        ThreadUtils.renderOnMain {
            downloadApkInternal(url)
        }

        // Install permission is requested right after the download is posted, without waiting for
        // it to finish.
        val activity = InviteDialogGuard.getTopActivity()
        AppUtils.requestInstallPermission(activity)
    }

    override fun cancel() {
        view.close()
    }

    /**
     * 内部下载apk
     */
    private fun downloadApkInternal(url: String?) {
    	Logger2.debug(TAG, "downloadApkInternal :: url = $url")

        // Null here means the app's external files folder could not be resolved and write-storage
        // permission is not granted.
        apkFile = ApkFileManager.getApkFile(url)

        startTime = SystemClock.elapsedRealtime()

        val model = view.updateModel
        if (apkFile == null) {
            Logger2.infoPersist(TAG, "downloadApkInternal :: url is null", true)
            ToastUtil.showResId(R.string.app_update_failed_text)
            // Reported with path "empty" and duration 0, since no download was started.
            UpdateTracker.reportInstall("error: url is null", "empty", 0, model.version_num, model.status != 0)
            return
        }

        // Non-null local captured by the listener below as the download target and reported path.
        val file = apkFile!!

        // 开始下载
        val downloader = FileDownloader.getImpl().create(url).setPath(file.absolutePath)
        downloader.setListener(object : FileDownloadListener() {
            override fun error(task: BaseDownloadTask, e: Throwable) {
            	Logger2.infoPersist("APK", "update :: download failed, exp = " + e.message, true)
                // 清理通知并显示错误信息
                NotificationUtil.cancelNotification2(ApkFileManager.getUpdateRequestCode())
                ToastUtil.showResId(R.string.app_update_failed_text)
                // 记录下载失败情况
                val tmpErrorMsg = e.message
                // Messages longer than 50 characters are cut, so an 80-character message sends its
                // first 50; a null message becomes "unknown".
                val errorMsg = if (tmpErrorMsg != null) {
                    if (tmpErrorMsg.length > 50) {
                        tmpErrorMsg.substring(0, 50)
                    } else {
                        tmpErrorMsg
                    } ?: "unknown"
                } else {
                    "unknown"
                }
                val downloadError = "error: download error $errorMsg"
                val downloadDuration = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
                val downloadPath = file.absolutePath
                UpdateTracker.reportInstall(downloadError, downloadPath, downloadDuration, model.version_num, model.status != 0)
            }

            override fun completed(task: BaseDownloadTask) {
            	Logger2.infoPersist("APK", "update :: download : complete", true)
                // 清理通知
                NotificationUtil.cancelNotification2(ApkFileManager.getUpdateRequestCode())
                if (file.exists()) {
                	Logger2.infoPersist("APK", "update :: install :: call system install", true)
                    // 上报下载成功并安装
                    ThreadUtils.runInBackgroundTask {
                        val downloadDuration = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
                        UpdateTracker.reportInstall("success", file.absolutePath, downloadDuration, model.version_num, model.status != 0)
                        ApkInstallUtils.installApk(InviteDialogGuard.appContext, "", apkFile)
                    }
                } else {
                	// The downloader reported completion but nothing exists at the target path, so
                	// this is handled as a failure with the same toast as a download error.
                	Logger2.errorPersist("APK", "update :: download : failed, can't find downloaded file", true)
                    ToastUtil.showResId(R.string.app_update_failed_text)
                    val downloadDuration = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
                    val downloadPath = file.absolutePath
                    UpdateTracker.reportInstall("error: download file not found", downloadPath, downloadDuration, model.version_num, model.status != 0)
                }
            }

            override fun progress(task: BaseDownloadTask, soFar: Int, total: Int) {
                // Truncated to a whole number: 300 of 1000 bytes gives 30.
                val percent = (soFar.toFloat() / total * 100).toInt()
                Logger2.infoPersist("APK", "upgrade downloading :: progress $soFar/$total($percent%)", true)
                // 显示下载进度通知
                if (percent % 30 == 0) {
                    val notificationTitle = InviteDialogGuard.appContext.getString(R.string.mi_app_name) + ""
                    val notificationText = "$percent" + "%"
                    val data = NotificationData(title = notificationTitle, text = notificationText)
                    NotificationUtil.sendNotification(ApkFileManager.getUpdateRequestCode(), data)
                }
            }

            // The remaining listener events are ignored.
            override fun blockComplete(task: BaseDownloadTask?) {}
            override fun warn(task: BaseDownloadTask) {}
            override fun connected(task: BaseDownloadTask?, etag: String?, isResumed: Boolean, soFar: Int, total: Int) {}
            override fun paused(task: BaseDownloadTask, soFar: Int, total: Int) {}
            override fun pending(task: BaseDownloadTask, soFar: Int, total: Int) {}
            override fun retry(task: BaseDownloadTask?, e: Throwable?, soFar: Int, total: Int) {}
        })

        // The task is started here; results arrive only through the listener above.
        downloader.start()
    }
}
