/*
 * Tracks an APK download: progress updates refresh a notification, and completion removes it and
 * starts installation. Both are posted to the service's mainHandler before the static helpers run,
 * and all other download events are ignored.
 */
package com.daltavia.base.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import apk.storage.ApkStorage
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.daltavia.common.utils.ApkInstallUtils
import java.io.File

class DownloadProgressListener(
        private val service: PushNotifyService,
        private val context: Context,
        private val notifyId: Int,
        private val intent: Intent,
        private val title: String,
        private val notificationManager: NotificationManager,
        private val apkName: String,
        private val apkFile: File
) : FileDownloadListener() {

    override fun blockComplete(task: BaseDownloadTask?) { }

    override fun completed(task: BaseDownloadTask) {
        service.mainHandler.post {
            onDownloadComplete(notificationManager, notifyId, service, apkName, apkFile)
        }
    }

    override fun connected(task: BaseDownloadTask?, path: String?, resume: Boolean, soFar: Int, total: Int) { }

    override fun error(task: BaseDownloadTask, t: Throwable) { }

    override fun paused(task: BaseDownloadTask, soFar: Int, total: Int) { }

    override fun pending(task: BaseDownloadTask, soFar: Int, total: Int) { }

    override fun progress(task: BaseDownloadTask, done: Int, total: Int) {
        // Progress is done over total, truncated to whole percent: 450 of 1000 gives 0.45 and
        // rateInt 45.
        val rate = 1f * done / (total / 1f)
        val rateInt: Long = (rate * 100).toLong()
        // Logged at error level on every call, e.g. "(450 * 100 / 1000)45%", even when no
        // notification is posted.
        Log.e(PushNotifyService.getTag(), "(" + done + " * 100 / " + total + ")" + rateInt + "%")
        // From Android O on, the notification is only refreshed at every 30 percent.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && rateInt % 30 == 0L) {
            service.mainHandler.post {
                updateDownloadProgress(service, context, notifyId, intent, title, rateInt)
            }
        }
    }

    override fun retry(task: BaseDownloadTask?, t: Throwable?, soFar: Int, total: Int) { }

    override fun warn(task: BaseDownloadTask) { }

    companion object {
        fun onDownloadComplete(
                manager: NotificationManager,
                notifyId: Int,
                service: PushNotifyService,
                apkName: String,
                apkFile: File
        ) {
            // The progress notification is cancelled before installation starts.
            manager.cancel(notifyId)
            // Installation runs only when ApkStorage.getApkFile finds a file for apkName;
            // otherwise nothing further happens.
            ApkStorage.getApkFile(service, "", apkName)?.also {
                ApkInstallUtils.installApk(service, "", apkFile)
            }
        }

        fun updateDownloadProgress(
                service: PushNotifyService,
                context: Context,
                notifyId: Int,
                intent: Intent,
                title: String,
                rateInt: Long
        ) {
            // The notification content is the percentage text, e.g. "45%", under the same
            // notifyId.
            service.postNotifyTask(context, "", notifyId, intent, title + "", "$rateInt%", title + "", null, -1, 4)
        }
    }
}
