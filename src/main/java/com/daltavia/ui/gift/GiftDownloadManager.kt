/*
 * Keeps locally extracted gift animation resources in step with the server's resource list by
 * downloading changed zip archives and unzipping them into the app's files directory. A batch
 * request (downloadGiftResIfDue) or a single-gift request (downloadSingleGiftRes) resolves
 * resource entries, and downloadGiftList keeps only those whose stored zip name differs from the
 * URL's, then hands them to the downloader. A shared listener unzips each completed file and
 * records the outcome in two stores: the zip name in CacheStore.notClearCache and a status mode in
 * InviteDialogGuard, both keyed by resIdKeyPrefix plus the gift id. Each outcome is also reported
 * through EventLogger and ApmSdk.
 */
package com.daltavia.ui.gift

import api.ApiManager
import app.AppDelegate
import app.InviteDialogGuard
import app.analytics2.EventLogger
import app.apm.ApmSdk
import app.gift.download.GiftDownloadManager as DefaultGiftDownloader
import app.gift.download.DownloadListenerHolder
import app.gift.download.DownloadPriority
import app.gift.download.GiftDownloader
import app.util5.PrefUtils
import app.util5.logDebug
import app.util5.logForced
import app.util5.logWarning
import cache.CacheStore
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.liulishuo.okdownload.DownloadTask
import com.liulishuo.okdownload.StatusUtil
import com.liulishuo.okdownload.core.cause.EndCause
import com.liulishuo.okdownload.core.listener.DownloadListener2
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.common.utils.ZipUtil
import com.daltavia.ui.gift.bean.DownloadData
import com.daltavia.ui.gift.bean.GiftDownloadRes
import com.daltavia.ui.gift.bean.GiftSingle
import java.io.File
import java.io.FileInputStream
import java.util.Locale
import json.RegisterLimitChecker
import privacy.PrivacyManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util5.ThreadUtils
import text.isNullOrBlankLiteral

object GiftDownloadManager {

    private const val TAG = "DownLoadGiftManagerNew"

    /**
     * Every batch goes through this downloader; setMaxParallelTasks forwards its value here, so it
     * affects later batches.
     */
    private var downloader: GiftDownloader = DefaultGiftDownloader
    /**
     * Evaluated when the object is first touched, so the app context must already be available at
     * that point or initialisation throws.
     */
    val filesDirPath = InviteDialogGuard.getAppContext()!!.filesDir.absolutePath
    /**
     * Prefix for the per-gift keys: the zip name in notClearCache and the status mode in
     * InviteDialogGuard, for example "gift_res_id42" for gift "42".
     */
    val resIdKeyPrefix = "gift_res_id"
    /**
     * Holds the raw JSON of the last non-empty resource-list response, used as a fallback lookup
     * table by requestSingleGiftRes.
     */
    private val resUrlKey = "gift_res_url"
    val svgaDirName = "svga_res"

    /**
     * Set when a list request starts rather than when it succeeds, so a failed request still
     * counts towards the interval.
     */
    private var lastDownloadTime: Long = 0L
    val downloadIntervalMs = 10 * 60 * 1000L
    /**
     * Computed once per process, so every report in a session carries the same value.
     */
    val newRegisterTag by lazy { RegisterLimitChecker.isWithinRegisterDays(1).toString() }

    // 下载原因
    enum class DownloadReason(val msg: String) {
        UNKOWN("unknown"),
        EXCEPTION("exception"),
        URLEMPTY("url_is_empty"),
        HASNEWMD5("exit_md5_new"),
        HASOLDMD5("exit_md5_old"),
        OLDMD5EMPTY("not_exist"),
        FORCEDOWN("fore_download")
    }

    /**
     * Turns resource entries into download tasks for out-of-date gifts, installs a listener that
     * unzips or reports each finished task, and starts the batch; results for each gift reach
     * callback as (success, giftId).
     */
    private fun downloadGiftList(
        list: List<GiftDownloadRes.GiftRes>?,
        priority: Int,
        priority_type: DownloadPriority = DownloadPriority.GIFT_ZIPS_RES,
        needForceDown: Boolean = false,
        callback: ((Boolean, String) -> Unit)? = null
    ) {
        logWarning(TAG, "downloadRes:: list_size= ${list?.size} ,forceDownload=$needForceDown")
        val svgaResDirPath = filesDirPath + File.separator + svgaDirName
        // A single variable shared by the whole batch, so every report in the batch carries the
        // reason of the last entry that was selected.
        var downReason = DownloadReason.UNKOWN
        val tasks = list?.mapNotNull {
            logWarning(TAG, "downloadRes:: it.new_url = ${it.new_url} it.url = ${it.url}")
            // new_url is preferred whenever it is non-empty; the same choice is repeated when
            // giftIds is built, so listener lookups by task.url match.
            val urlPath = if (it.new_url?.isNotEmpty() == true) it.new_url else it.url
            // needDownloadGiftRes writes the legacy preference value into notClearCache as a side
            // effect, so calling it here (and again for the reason) also migrates the stored name.
            if (needDownloadGiftRes(it.id, urlPath).first || needForceDown) {
                downReason = if (needForceDown) DownloadReason.FORCEDOWN else needDownloadGiftRes(it.id, urlPath).second
                // An entry whose chosen URL is null is dropped even when forced; tag carries the
                // gift id to the downloader.
                DownloadData(
                    urlPath ?: return@mapNotNull null,
                    parentFile = File(svgaResDirPath),
                    downloadPriority = priority_type,
                    forceDownload = needForceDown,
                    tag = it.id
                )
            } else null
        }?.toMutableList()

        // 如果没任务，直接返回
        if (tasks?.isEmpty() == true) {
            logWarning(TAG, "downloadRes:: no task to down")
            return
        }

        "start_all_download".also {
            // Measures the extracted directory off the calling thread, so the report shows how
            // much is already on disk when a batch starts.
            ThreadUtils.runInBackgroundTask {
                var count = 0
                var size = 0L
                try {
                    val directory = File(filesDirPath, svgaDirName)
                    if (directory.exists() && directory.isDirectory()) {
                        val list = directory.listFiles()
                        size = list?.sumOf { it.length() } ?: 0L
                        count = list?.size ?: 0
                    }
                } catch (e: Exception) {
                }
                // The `it` in this path is the receiver string "start_all_download", giving the
                // route /feature/gift/start_all_download.
                ApmSdk.getCache().track("/feature/gift/$it") { payload ->
                    payload["count"] = tasks!!.size.toString()
                    payload["local_count"] = count.toString()
                    payload["local_gift_size"] = size.toString()
                    // Counts the gifts that have a stored zip-name key, whether or not the value
                    // is empty.
                    val notClearCache = ArrayList<String>()
                    for (key in CacheStore.notClearCache.allKeys) {
                        if (key.startsWith(resIdKeyPrefix)) {
                            notClearCache.add(key)
                        }
                    }
                    // 本地保存的md5数量
                    payload["local_saved_keys"] = notClearCache.size.toString()
                    payload["new_register"] = newRegisterTag
                    payload["is_install"] = "${PrivacyManager.agreedFlag}"
                }
            }
        }
        logWarning(TAG, "downloadRes:: task_size=${tasks!!.size}")
        // Maps the download URL back to the gift id, because the listener only sees the
        // DownloadTask; task.id is the fallback when a URL is not found.
        val giftIds = list?.associate { (if (it.new_url?.isNotEmpty() == true) it.new_url else it.url) to it.id }.orEmpty()
        downloader.setDownloadListener(DownloadListenerHolder(object : DownloadListener2() {
            // 下载失败：清空记录并上报
            fun onDownloadError(task: DownloadTask, msg: String) {
                val spKey = resIdKeyPrefix + (giftIds[task.url] ?: task.id)
                CacheStore.notClearCache.putString(spKey, "")
                InviteDialogGuard.putIntValue(spKey, InviteDialogGuard.MODE_THIRD)
                reportDownloadResult(false, "下载", "gift_download_code", task, "downloadError:$msg", downReason)
                callback?.invoke(false, "${giftIds[task.url] ?: task.id}")
            }

            override fun taskStart(task: DownloadTask) {
            }

            override fun taskEnd(
                task: DownloadTask,
                cause: EndCause,
                realCause: Exception?
            ) {
                // Any outcome other than COMPLETED status is treated as an error, whatever cause
                // the library gives.
                logWarning(TAG, "url: ${task.url}, state: ${StatusUtil.getStatus(task)}, cause: ${cause.name}, realCause: ${realCause?.message}")
                // COMPLETED tasks are unzipped here. Any other end cause is reported as a download
                // error.
                if (StatusUtil.getStatus(task) == StatusUtil.Status.COMPLETED) {
                    // 校验文件名有效性
                    if (task.filename.isNullOrBlankLiteral()) {
                        // A completed task with no usable filename cannot be located on disk, so
                        // it is handled as a failed download.
                        onDownloadError(task, "status:${StatusUtil.getStatus(task)}(${realCause?.message})")
                        return
                    }
                    val path = svgaResDirPath + File.separator + task.filename
                    val sp_key = resIdKeyPrefix + (giftIds[task.url] ?: task.id)
                    try {
                        // Code 0 records that the download itself finished; the unzip outcome is
                        // reported separately from the ZipUtil callbacks.
                        trackGiftMonitor("gift_download_code", 0, "${task.id}", "${task.url}", "${StatusUtil.getStatus(task)}")
                        unzipGiftFile(path, svgaResDirPath, sp_key, task, downReason, callback)
                    } catch (e: Exception) {
                        // Only failures while starting the unzip reach here, such as
                        // FileInputStream failing to open the file; errors during extraction
                        // arrive through ZipCallback.onFailure.
                        onDownloadError(task, "unzip_exp:${e.message.orEmpty()}")
                        logDebug(TAG, "downloadRes:: download error =${e.message}")
                    }
                } else {
                    onDownloadError(task, "cause:${cause.name}(${realCause?.message})")
                }
            }
        }))
        // Runs the download tasks built above as one batch.
        downloader.downloadBatch(tasks, false)
    }

    /**
     * Fetches the full resource list and downloads changed gifts, at most once per
     * requestDurationMs. Example: last run at t and a call at t+300000 with requestDurationMs
     * 600000 gives a duration of 300000, which is less, so it returns without a request.
     */
    fun downloadGiftResIfDue(requestDurationMs: Long, priority: Int) {
        val now = System.currentTimeMillis()
        val durationSinceLast = now - lastDownloadTime
        logWarning(TAG, " downloadGiftRes:: duration = $durationSinceLast  requestDuration = $requestDurationMs")
        if (durationSinceLast < requestDurationMs) return
        lastDownloadTime = System.currentTimeMillis()

        // 处理目录 /files/face_track
        FileUtils.createDirectory(filesDirPath + File.separator + "face_track")

        val call = ApiManager.getInstance().getGiftResources()
        call.enqueue(object : Callback<GiftDownloadRes> {
            override fun onFailure(call: Call<GiftDownloadRes>?, t: Throwable?) {
                logForced(TAG, " downloadGiftRes:: onFailure :: message = ${t?.message}")
            }

            override fun onResponse(
                call: Call<GiftDownloadRes>?,
                response: Response<GiftDownloadRes>
            ) {
                if (response.isSuccessful) {
                    // An empty or missing list neither overwrites the cached table nor starts any
                    // download.
                    if (!response.body()!!.resUrlList.isNullOrEmpty()) {
                        // 保存原始返回
                        CacheStore.notClearCache.putString(resUrlKey, Gson().toJson(response.body()))
                        try {
                            downloadGiftList(response.body()!!.resUrlList, priority)
                        } catch (e: Exception) {
                            logDebug(TAG, "downloadGiftRes:: error =${e.message}")
                            // Reached only if building or starting the batch throws synchronously;
                            // per-task failures are reported from the listener instead.
                            trackGiftDownload(false, null, null, null, "start down list error msg=${e.message}", DownloadReason.EXCEPTION)
                            trackGiftMonitor("gift_download_code", 1, null, null, null, "downloadSingleGiftRes:: error msg=${e.message}")

                        }
                    }
                } else {
                    logForced(
                        TAG,
                        " downloadGiftRes :: onResponse :: error = ${ApiManager.getErrorMessage(AppDelegate.requireApplication(), response)}"
                    )
                }

            }
        })
    }

     /**
      * With no url, the gift's resource entry is fetched from the server first; with a url, that
      * pair is downloaded directly through the same path as the batch.
      */
     fun downloadSingleGiftRes(
        id: String?,
        url: String?,
        priority: Int,
        needForceDown: Boolean = false,
        callback: ((Boolean, String) -> Unit)? = null // 可选的回调函数，成功返回 true
    ) {
        logWarning(TAG, "downloadSingleGiftRes :: giftId = $id")
        if (StringUtils.isEmptyString(url)) {
            requestSingleGiftRes(id, priority, needForceDown, callback)
        } else {
            val res = GiftDownloadRes.GiftRes().apply {
                this.id = id
                this.url = url
            }
            downloadSpecialGiftRes(res, id, priority, needForceDown, callback)
        }
    }

    // 请求单个礼物资源地址，失败时从缓存的资源表中查找
    private fun requestSingleGiftRes(
        id: String?,
        priority: Int,
        needForceDown: Boolean,
        callback: ((Boolean, String) -> Unit)?
    ) {
        // Stays null unless a matching entry is found, and a null entry makes
        // downloadSpecialGiftRes do nothing, so callback is then never invoked.
        var resRl: GiftDownloadRes.GiftRes? = null
        ApiManager.getInstance().getGift(id)
            .enqueue(object : Callback<GiftSingle> {
                override fun onFailure(call: Call<GiftSingle>, t: Throwable) {
                    // On network failure the table saved by the last successful list request is
                    // searched for an entry whose id equals the requested id.
                    val cachedRes = loadCachedGiftResponse()
                    val isEmptyUrl = cachedRes?.resUrlList.isNullOrEmpty()
                    if (isEmptyUrl) {
                        downloadSpecialGiftRes(resRl, id, priority, needForceDown, callback)
                        return
                    }
                    for (res in cachedRes!!.resUrlList!!) {
                        if (res.id == id) {
                            resRl = res
                            break
                        }
                    }
                    downloadSpecialGiftRes(resRl, id, priority, needForceDown, callback)
                }

                override fun onResponse(call: Call<GiftSingle>, response: Response<GiftSingle>) {
                    // A missing body or a null gift_res_url yields a null entry, so no download
                    // and no callback follow.
                    resRl = response.body()?.gift_res_url
                    downloadSpecialGiftRes(resRl, id, priority, needForceDown, callback)
                }

            })
    }

    private fun downloadSpecialGiftRes(
        resRl: GiftDownloadRes.GiftRes?,
        id: String?,
        priority: Int,
        needForceDown: Boolean,
        callback: ((Boolean, String) -> Unit)? = null // 可选的回调函数，成功返回 true
    ) {
        resRl?.let {
            if (needForceDown) {
                // Clearing the stored zip name before a forced download ensures
                // needDownloadGiftRes also sees a mismatch for this gift.
                CacheStore.notClearCache.putString(resIdKeyPrefix + id, "")
            }
            try {
                // Uses the GIFT_SPECIAL_RES priority, unlike the batch path, which keeps the
                // GIFT_ZIPS_RES default.
                downloadGiftList(listOf(it), priority, DownloadPriority.GIFT_SPECIAL_RES, needForceDown,callback)
            } catch (e: Exception) {
                trackGiftDownload(false, it.id, it.url, null, "downloadSingleGiftRes:: error msg=${e.message}", DownloadReason.EXCEPTION)
                trackGiftMonitor("gift_download_code", 1, it.id, it.url, null, "downloadSingleGiftRes:: error msg=${e.message}")
            }
        }
    }

    /**
     * Extracts the downloaded zip into the resource directory without blocking and updates the
     * per-gift status and zip name from the ZipUtil callbacks.
     */
    private fun unzipGiftFile(
        path: String,
        svgaResDirPath: String,
        sp_key: String,
        task: DownloadTask,
        downReason: DownloadReason,
        callback: ((Boolean, String) -> Unit)? = null
    ) {
        ZipUtil.unzipAsync(
            FileInputStream(path),
            svgaResDirPath,
            object : ZipUtil.ZipCallback {
                override fun onStart() {
                    // 设置 解压中
                    InviteDialogGuard.putIntValue(sp_key, InviteDialogGuard.MODE_FIRST)
                }

                override fun onSuccess() {
                    // 保存成功
                    CacheStore.notClearCache.putString(sp_key, extractZipName(task.url))
                    InviteDialogGuard.putIntValue(sp_key, InviteDialogGuard.MODE_SECOND)
                    reportDownloadResult(true, "下载", "gift_unzip_code", task, null, downReason)
                    // The zip is removed only after the extracted files are in place.
                    FileUtils.deleteFile(path)
                    logWarning(TAG, "downloadRes:: unzip success file=${task.filename}")
                    // The callback receives the gift id that the zip name is stored under.
                    callback?.invoke(true, sp_key.removePrefix(resIdKeyPrefix)) // 成功时调用回调，返回 true 和礼物 ID
                }

                override fun onFinish() {
                    // 任务结束（无额外操作）
                }

                override fun onFailure(e: String) {
                    // The partial zip is removed and the stored name cleared, so the next check
                    // treats the gift as needing a download.
                    File(path).delete()
                    // 清空记录
                    CacheStore.notClearCache.putString(sp_key, "")
                    reportDownloadResult(false, "解压", "gift_unzip_code", task, "unzip.onFailure:$e", downReason)
                    InviteDialogGuard.putIntValue(sp_key, InviteDialogGuard.MODE_THIRD)
                    logDebug(TAG, "downloadRes:: unzip error msg=$e")
                    callback?.invoke(false, sp_key.removePrefix(resIdKeyPrefix)) // 失败时调用回调，返回 false 和礼物 ID
                }
            })
    }

    // 下载结果埋点
    private fun reportDownloadResult(success: Boolean, failScene: String, monitorKey: String, task: DownloadTask, payload: String?, downReason: DownloadReason) {
        EventLogger.newEvent("android_download_gift_result")
            .putString("android_download_gift_id", "${task.id}")
            .putString("android_download_gift_fail_scene", failScene)
            .putBoolean("android_download_gift_success", success)
            .putString("android_download_gift_fail_reason", payload)
            .putString("android_download_gift_reason", downReason.msg)
            .commit()
        trackGiftDownload(success, "${task.id}", "${task.url}", "${StatusUtil.getStatus(task)}", "download error msg=$payload", downReason)
        trackGiftMonitor(monitorKey, 1, "${task.id}", "${task.url}", "${StatusUtil.getStatus(task)}", "download error msg=$payload")
    }

    /**
     * Decides whether a gift needs downloading by comparing the stored zip name with the one in
     * url. The notClearCache value wins; when it is empty, the legacy preference value is used and
     * copied into notClearCache. Example: stored "a1b2" and url ".../c3d4.zip" gives (true,
     * HASNEWMD5); a matching name gives false.
     */
    fun needDownloadGiftRes(id: String?, url: String?): Pair<Boolean, DownloadReason> {
        if (StringUtils.isEmptyString(url)) {
            // With no url nothing can be fetched, so this reports false even when force logic
            // elsewhere could otherwise ask for a download.
            return Pair(false, DownloadReason.URLEMPTY)
        }
        val newZipName = extractZipName(url)
        // 优先读本地保存的md5
        val notClearName = CacheStore.notClearCache.getString(resIdKeyPrefix + id)
        val sharePreName = PrefUtils.getString(InviteDialogGuard.getAppContext(), resIdKeyPrefix + id)
        var oldSpName = sharePreName
        // 设置默认原因
        var downReason = DownloadReason.UNKOWN
        if (!StringUtils.isEmptyString(notClearName)) {
            oldSpName = notClearName ?: ""
            downReason = DownloadReason.HASNEWMD5
        } else {
            // 保存checkmd5存在
            CacheStore.notClearCache.putString(resIdKeyPrefix + id, sharePreName)
            downReason = if (!StringUtils.isEmptyString(sharePreName)) DownloadReason.HASOLDMD5 else DownloadReason.OLDMD5EMPTY
        }
        // A null url name (not possible past the empty check) or any difference from the stored
        // name counts as needing a download, including when nothing is stored.
        val needDownload = oldSpName != newZipName
        logWarning(TAG, "needDownloadGiftRes:: id = $id, needDownload=$needDownload, url= $url")
        return Pair(needDownload, downReason)

    }

    private fun extractZipName(url: String?): String? {
        // Takes the last path segment and strips the ".zip" extension, for example "x/y/gift9.zip"
        // gives "gift9"; a URL without ".zip" keeps its whole last segment.
        return url?.substringAfterLast("/")?.substringBeforeLast(".zip")
    }

    /**
     * Returns true when FileUtils.getFilePath yields a non-empty path for either the .svga or the
     * .mp4 file of the gift. Only the mp4 name is lowercased, for example id "AB" looks up
     * "svga_res/gift_id_AB.svga" and "svga_res/gift_id_ab.mp4".
     */
    fun isGiftFileMissing(id: String?): Boolean {
        val svgaPath = svgaDirName + "/gift_id_" + id + ".svga"
        val svgaFilePath = FileUtils.getFilePath(InviteDialogGuard.getAppContext(), svgaPath)

        val mp4Path = (svgaDirName + "/gift_id_" + id + ".mp4").lowercase(Locale.getDefault())
        val mp4FilePath = FileUtils.getFilePath(InviteDialogGuard.getAppContext(), mp4Path)

        logWarning(TAG, " id = $id   svgaFilePath = $svgaFilePath  mp4FilePath = $mp4FilePath")
        return !(StringUtils.isEmptyString(svgaFilePath) && StringUtils.isEmptyString(mp4FilePath))

    }

    private fun trackGiftDownload(
        status: Boolean,
        giftId: String? = null,
        url: String? = null,
        state: String? = null,
        msg: String? = null,
        downReason: DownloadReason?,
        others: String? = null
    ) {
        // Every value is turned into a string, so null arguments are sent as the text "null".
        ApmSdk.getCache().track("/feature/gift/download") { payload ->
            payload["success"] = "$status"
            payload["gift_id"] = "$giftId"
            payload["url"] = "$url"
            payload["scene"] = TAG
            payload["status"] = "$state"
            payload["msg"] = "$msg"
            payload["other"] = "$others"
            payload["download_reason"] = "${downReason?.msg}"
            payload["new_register"] = newRegisterTag
            payload["is_install"] = "${PrivacyManager.agreedFlag}"
        }
    }

    private fun trackGiftMonitor(
         monitorKey:String,code: Int, giftId: String? = null, url: String? = null, state: String? = null,
        msg: String? = null, others: String? = null
    ) {
        // The monitor key serves both as the APM event key and as the payload field that holds the
        // code.
        ApmSdk.getSceneProvider().trackApmMonitor("gift_monitor", monitorKey ,"$code"){ val payload = this
            payload[monitorKey]="$code"
            payload["gift_id"]="$giftId"
            payload["url"]="$url"
            payload["scene"]= TAG
            payload["status"]="$state"
            payload["msg"]="$msg"
            payload["other"]="$others"
        }
    }

    fun setMaxParallelTasks(maxParallelTasks: Int) {
        // Forwards the count to the downloader's withPriority.
        downloader.withPriority(maxParallelTasks)
    }

    // 加载缓存的礼物资源表
    private fun loadCachedGiftResponse(): GiftDownloadRes? {
        // Prefers notClearCache; when that is empty, the legacy preference value is copied into
        // notClearCache and then used, migrating it on first read.
        val carString = if (StringUtils.isEmptyString(CacheStore.notClearCache.getString(resUrlKey, ""))) {
            CacheStore.notClearCache.putString(resUrlKey, PrefUtils.getString(InviteDialogGuard.getAppContext(), resUrlKey))
            PrefUtils.getString(InviteDialogGuard.getAppContext(), resUrlKey)
        } else {
            CacheStore.notClearCache.getString(resUrlKey, "")
        }
        if (!StringUtils.isEmptyString(carString)) {
            return try {
                val type = object: TypeToken<GiftDownloadRes>() {}.getType()
                // Malformed JSON yields null, so callers treat it the same as having no cached
                // table.
                Gson().fromJson<GiftDownloadRes>(carString, type)
            }catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        return null
    }

    fun getGiftResourceDir(): String = filesDirPath + File.separator + svgaDirName

    fun getSavedGiftResId(giftId: String?): Int {
        // Returns the status mode recorded by the download and unzip callbacks for this gift, such
        // as MODE_FIRST while extracting, MODE_SECOND on success or MODE_THIRD on failure.
        return InviteDialogGuard.getIntValue(resIdKeyPrefix + giftId)
    }
}
