/*
 * Downloads gift resource zips, unpacks them into the app's private files directory, and records
 * for each gift which zip name was installed so later checks can skip gifts that are up to date.
 * When it is built, it fills the cached resource list from the loader if that cache is blank, and
 * every lookup by id parses that cached JSON again. startUpload wraps one gift in a list for
 * downloadResList, which makes FileDownloader tasks tagged with gift ids, runs them as one queue,
 * then unzips and reports each result in its listener. The record under "gift_res_id<id>" is state
 * shared between checkUploadable and that listener.
 */
package gift.download

import android.text.TextUtils
import app.analytics3.AnalyticsSdk
import app.apm.ApmSdk
import app.event.model.LifecycleCallback
import app.file3.FileZipWriter
import app.file3.GiftResUtil
import app.sensors.AnalyticsService
import app.util.CommonModule
import com.google.gson.Gson
import cache.CacheStore
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloadQueueSet
import com.liulishuo.filedownloader.FileDownloader
import com.daltavia.business.gift.download.bean.GiftResResponse
import com.google.gson.reflect.TypeToken
import event.gift.DownloadGiftResultEvent
import gift.download2.GiftResLoader
import java.io.File
import java.io.FileInputStream
import com.daltavia.common.utils.FileUtils as FileCleaner
import json.JsonUtils
import feature.gift.AppLogHolder
import text.isNullOrBlankLiteral
import upload.UploadManager

/**
 * 礼物资源下载
 */
class GiftResDownloader(private val resCache: GiftResLoader?) : UploadManager {
    private val logTag = "GiftResDownloader"

    /**
     * The loader is only asked when the cached list is blank, and nothing is stored when it fails,
     * so a later construction asks again.
     */
    init {
        // 加载一次礼物资源列表
        val resList = CacheStore.notClearCache.getString("gift_res_url", "")
        if (resList.isNullOrBlankLiteral()) {
            resCache?.loadGiftRes { success, data ->
                if (success) {
                    CacheStore.notClearCache.put("gift_res_url", JsonUtils.toJson(data))
                }
            }
        }
    }

    override fun startUpload(
        id: String,
        url: String?,
        forceDownload: Boolean,
        result: (Boolean) -> Unit,
    ) {
        AppLogHolder.logger.info(logTag, "downSingleGiftRes:: ")
        // An id missing from the cached list still downloads, using a bare entry built from the
        // given url; a null url becomes an empty string.
        val res = findGiftRes(id) ?: GiftResResponse.GiftRes().apply {
            this.id = id
            this.url = url ?: ""
        }
        // The 10 becomes the queue's auto-retry count. Task tags are gift ids, so only the
        // callback whose tag equals this id reaches the caller.
        downloadResList(listOf(res), 10, forceDownload) { tag, result1 ->
            if (tag == id) {
                result?.invoke(result1)
            }
        }
    }

    /**
     * The result is true when the stored zip name for this id differs from the one derived from
     * the cached url. For example, a record emptied by a failure never equals a real name, so that
     * gift downloads again.
     */
    override fun checkUploadable(id: String?): Boolean {
        if (TextUtils.isEmpty(id)) {
            return false
        }
        val giftRes = findGiftRes(id)
        // 已记录的资源名与当前地址对应的资源名不一致时需要下载
        val name = GiftResUtil.zipBaseName(giftRes?.url)
        val notExist = CacheStore.notClearCache.get("gift_res_id$id") != name
        AppLogHolder.logger.info(
            logTag,
            "needDownloadGiftRes:: id = $id, needDownload=$notExist, url= ${giftRes?.url}"
        )
        return notExist
    }

    private fun downloadResList(
        list: List<GiftResResponse.GiftRes?>?,
        retryCount: Int,
        forceDownload: Boolean,
        resultCallback: ((String, Boolean) -> Unit)?,
    ) {
        AppLogHolder.logger.info(
            logTag,
            "downloadRes:: list_size= ${list?.size}, retryCount=$retryCount, forceDownload=$forceDownload"
        )
        // Each entry that still needs its resource, or every entry when forceDownload is set,
        // becomes a task that saves into the resource directory, treating that path as a
        // directory. Entries that don't need it yield null and are dropped.
        val tasks = list?.mapNotNull {
            val created = if (checkUploadable(it?.id) || forceDownload) {
                val url = it?.url
                FileDownloader.getImpl().create(url).setPath(buildResDir(), true).setTag(it?.id)
            } else {
                null
            }
            created
        }
        // Nothing is downloaded and resultCallback is never invoked here, so a startUpload caller
        // gets no result when its gift is already current.
        if (tasks.isNullOrEmpty()) {
            AppLogHolder.logger.info(logTag, "downloadRes:: task is null")
            return
        }

        AppLogHolder.logger.info(logTag, "downloadRes:: tasks_size=${tasks.size}")
        val queueSet = FileDownloadQueueSet(object : DownloadListenerAdapter() {
            override fun completed(task: BaseDownloadTask?) {
                AppLogHolder.logger.info(logTag, "downloadRes:: completed task=${task?.url}")
                publishGiftResEvent(true, "下载", task?.tag.toString(), "")
                // The downloader picks the file name inside the directory, so the saved zip's path
                // is rebuilt from task.filename.
                val path = "${buildResDir()}${File.separator}${task?.filename}"
                FileInputStream(path).also { fis ->
                    val writeZipResult = FileZipWriter.writeZipToFile(fis, buildResDir())
                    if (writeZipResult.first) {
                        // Storing the zip base name makes checkUploadable return false for this
                        // gift until its cached url points to a zip with another name.
                        CacheStore.notClearCache.put("gift_res_id${task?.tag}", GiftResUtil.zipBaseName(task?.url) ?: "")
                        AppLogHolder.logger.info(logTag, "downloadRes:: unzip success url=${task?.url}")
                        publishGiftResEvent(true, "解压", task?.tag.toString(), "")
                        ApmSdk.cache.track("/gift/download/gift_res/success") {
                            put("gift_id", task?.tag.toString())
                        }
                        resultCallback?.invoke(task?.tag.toString(), true)
                    } else {
                        AppLogHolder.logger.info(logTag, "downloadRes:: unzip error msg-=${writeZipResult.second} url=${task?.url}")
                        // Clearing the record makes the next check ask for this gift again.
                        CacheStore.notClearCache.put("gift_res_id${task?.tag}", "")
                        publishGiftResEvent(true, "解压", task?.tag.toString(), writeZipResult.second)
                        ApmSdk.cache.track(
                            "/gift/download/gift_res/error"
                        ) {
                            put("gift_id", task?.tag.toString())
                            put("url", task?.url.toString())
                            put("msg", "unzip error msg=${writeZipResult.second}")
                        }
                        resultCallback?.invoke(task?.tag.toString(), false)
                    }
                    // The downloaded zip is removed after either outcome, and only the unpacked
                    // files stay.
                    FileCleaner.deleteFile(path)
                }
            }

            override fun error(task: BaseDownloadTask?, e: Throwable?) {
                AppLogHolder.logger.error(logTag, "downloadRes::  error msg=${e?.message}")
                resultCallback?.invoke(task?.tag.toString(), false)
                // A failed download clears the record, so the next check asks for this gift again.
                CacheStore.notClearCache.put("gift_res_id${task?.tag}", "")
                ApmSdk.cache.track(
                    "/gift/download/gift_res/error"
                ) {
                    put("gift_id", task?.tag.toString())
                    put("url", task?.url.toString())
                    put("msg", "download error msg=${e?.message}")
                }
                publishGiftResEvent(false, "下载", task?.tag.toString(), e?.message)
            }
        })
        // The retry count and the task set are configured first, and start() then runs all tasks
        // in parallel.
        queueSet.setAutoRetryTimes(retryCount)
        queueSet.downloadTogether(tasks)
        queueSet.start()
    }

    /**
     * The JSON is parsed again on every call, and a parse error gives null, as a blank cache does.
     */
    private fun getCachedGiftResResponse(): GiftResResponse? {
        val resList = CacheStore.notClearCache.getString("gift_res_url", "")
        if (!resList.isNullOrBlankLiteral()) {
            try {
                return Gson().fromJson<GiftResResponse>(
                    resList,
                    object : TypeToken<GiftResResponse>() {}.type
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return null
    }

    private fun buildResDir(): String {
        return "${CommonModule.context?.filesDir?.absolutePath}${File.separator}svga_res"
    }

    private fun findGiftRes(id: String?): GiftResResponse.GiftRes? {
        // Returns the first entry whose id matches, or null when the cache is empty, unreadable,
        // or has no such id.
        return getCachedGiftResResponse()?.resUrlList?.firstOrNull { it.id == id }
    }

    /**
     * check is the success flag and name is the stage label passed as the event's failScene. The
     * event is dropped when the analytics service is unavailable.
     */
    private fun publishGiftResEvent(check: Boolean, name: String, giftId: String, msg: String?) {
        val service: LifecycleCallback? = AnalyticsSdk.getService(AnalyticsService::class.java)
        if (service != null) {
            service.bindCallback(
                DownloadGiftResultEvent(
                    giftId = giftId, failScene = name, success = check, failReason = msg
                )
            )
        }
    }

    /**
     * Empty overrides for the progress callbacks let the download listener implement only
     * completed and error.
     */
    abstract class DownloadListenerAdapter : FileDownloadListener() {
        override fun pending(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

        }

        override fun paused(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

        }

        override fun progress(task: BaseDownloadTask?, soFarBytes: Int, totalBytes: Int) {

        }

        override fun warn(task: BaseDownloadTask?) {

        }
    }
}
