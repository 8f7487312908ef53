package app.update

import android.os.SystemClock
import app.AppUtils
import app.InviteDialogGuard
import app.common2.ToastUtil
import app.log.Logger2
import app.notify.NotificationData
import app.notify.NotificationUtil
import app.util5.ThreadUtils
import cn.iyidui.R
import com.liulishuo.filedownloader.a_2
import com.liulishuo.filedownloader.e_2
import com.liulishuo.filedownloader.k_2
import com.daltavia.common.utils.ApkInstallUtils
import java.io.File

class ApkDownloadPresenter(private val view: UpdateView) : DownloadCallback {
    private val TAG = ApkDownloadPresenter::class.java.simpleName
    private var apkFile: File? = null
    private var startTime: Long = 0L

    /**
     * 下载apk
     */
    override fun startDownload(url: String?) {
    	Logger2.debug(TAG, "downloadApk :: url = $url")
        view.close()
        if (url == null || url.isBlank()) {
            Logger2.info(TAG, "downloadApk :: url is null", true)
            ToastUtil.showResId(R.string.app_update_failed_text)
            return
        }

        ThreadUtils.runOnMain {
            downloadApkInternal(url)
        }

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

        apkFile = ApkFileManager.getApkFile(url)

        startTime = SystemClock.elapsedRealtime()

        val model = view.updateModel
        if (apkFile == null) {
            Logger2.info(TAG, "downloadApkInternal :: url is null", true)
            ToastUtil.showResId(R.string.app_update_failed_text)
            UpdateTracker.reportInstall("error: url is null", "empty", 0, model.version_num, model.status != 0)
            return
        }

        val file = apkFile!!

        // 开始下载
        val downloader = k_2.e().c(url).F(file.absolutePath)
        downloader.D(object : e_2() {
            override fun d(task: a_2, e: Throwable) {
            	Logger2.info("APK", "update :: download failed, exp = " + e.message, true)
                // 清理通知并显示错误信息
                NotificationUtil.cancelNotification2(ApkFileManager.getUpdateRequestCode())
                ToastUtil.showResId(R.string.app_update_failed_text)
                // 记录下载失败情况
                val tmpErrorMsg = e.message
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

            override fun b(task: a_2) {
            	Logger2.info("APK", "update :: download : complete", true)
                // 清理通知
                NotificationUtil.cancelNotification2(ApkFileManager.getUpdateRequestCode())
                if (file.exists()) {
                	Logger2.info("APK", "update :: install :: call system install", true)
                    // 上报下载成功并安装
                    ThreadUtils.runOnBackground {
                        val downloadDuration = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
                        UpdateTracker.reportInstall("success", file.absolutePath, downloadDuration, model.version_num, model.status != 0)
                        ApkInstallUtils.installApk(InviteDialogGuard.getAppContext(), "", apkFile)
                    }
                } else {
                	Logger2.error("APK", "update :: download : failed, can't find downloaded file", true)
                    ToastUtil.showResId(R.string.app_update_failed_text)
                    val downloadDuration = ((SystemClock.elapsedRealtime() - startTime) / 1000).toInt()
                    val downloadPath = file.absolutePath
                    UpdateTracker.reportInstall("error: download file not found", downloadPath, downloadDuration, model.version_num, model.status != 0)
                }
            }

            override fun h(task: a_2, soFar: Int, total: Int) {
                val percent = (soFar.toFloat() / total * 100).toInt()
                Logger2.info("APK", "upgrade downloading :: progress $soFar/$total($percent%)", true)
                // 显示下载进度通知
                if (percent % 30 == 0) {
                    val notificationTitle = InviteDialogGuard.getAppContext().getString(R.string.mi_app_name) + ""
                    val notificationText = "$percent" + "%"
                    val data = NotificationData(title = notificationTitle, text = notificationText)
                    NotificationUtil.sendNotification(ApkFileManager.getUpdateRequestCode(), data)
                }
            }

            override fun a(task: a_2?) {}
            override fun k(task: a_2) {}
            override fun c(task: a_2?, etag: String?, isResumed: Boolean, soFar: Int, total: Int) {}
            override fun f(task: a_2, soFar: Int, total: Int) {}
            override fun g(task: a_2, soFar: Int, total: Int) {}
            override fun i(task: a_2?, e: Throwable?, soFar: Int, total: Int) {}
        })

        downloader.start()
    }
}
