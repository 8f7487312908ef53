/*
 * Keeps the app's emoji state in one singleton: a recent-emoji list and recent previews, each in a
 * seven-entry LRU cache that is saved to CacheStore.notClearCache as JSON and restored at init.
 * fetchEmojiTabs asks the server for the tab list and saves it. The tab named "default_emoji"
 * becomes the current scene: its zip is downloaded through EmojiDownloader on the shared pool,
 * unpacked under filesDir, and its server emoji list is then matched by position to the unpacked
 * files. Other tabs only fetch their emoji lists, which go into sceneEmojiMap. Failed downloads
 * are retried after 15 s from one shared budget of three.
 */
package emoji2

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.LruCache
import app.emoji.download.EmojiDownloader
import app.emoji.download.ZipExtractor
import app.file.FileUtils
import app.file.ImageLoader
import app.util.CommonModule
import com.google.gson.Gson
import cache.CacheStore
import api.GiftResourceRequest
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.core.uikit.emoji.bean.EmojiDownloadRes
import com.google.gson.reflect.TypeToken
import java.io.File
import java.util.Locale
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import network.ApiClientManager
import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import uikit.refresh.UiKitLogHolder
import app.logging.Logger2

object EmojiCache {
    private val TAG: String = EmojiCache::class.java.simpleName
    /**
     * Starts as "1" until EmojiListCallback sets it to the id of the "default_emoji" tab;
     * getCachedTabs skips this id, and SingleEmojiCallback handles responses for it differently
     * from those for other scenes.
     */
    var currentSceneId = "1"
    const val EMOTICON_ID_PREFIX = "emoticon_id_"
    private val cacheDir: String? = CommonModule.getContext()?.filesDir?.absolutePath
    /**
     * Stays null until SingleEmojiCallback matches the current scene to its local files;
     * isEmojiListLoaded only checks for non-null.
     */
    var currentEmojiList: ArrayList<EmojiCustom>? = null

    private const val RES_DIR_NAME = "emoticon_res"
    private const val RES_URL_KEY = "emoticon_res_url"
    const val RES_ID_PREFIX = "emoticon_res_id_"


    /**
     * One budget shared by all tabs; retryDownload takes one from it each time it runs with a tab,
     * and nothing here adds any back.
     */
    private var retryCount: Int = 3
    /**
     * 15000 ms, so a retry starts 15 seconds after the failure that scheduled it.
     */
    private var retryDelayMs: Int = 15000
    private val mainHandler = Handler(Looper.getMainLooper())

    //下载方式
    private val executor: ExecutorService = Executors.newFixedThreadPool(20)
    /**
     * Maps a scene id to the server's emoji list for every scene other than the current one;
     * getCachedTabs treats a present entry as meaning the tab is ready.
     */
    private val sceneEmojiMap = HashMap<String?, ArrayList<EmojiCustom>>()
    /**
     * Filled only for the current scene, keyed by each local emoji's key after matching;
     * findEmojiByKey and findEmojiByText read from here.
     */
    val emojiMap = HashMap<String?, EmojiCustom>()
    /**
     * LruCache(7) keeps at most seven entries, and its snapshot lists them from least to most
     * recently used, so the getters below insert at index 0 to put the newest first.
     */
    private var previewCache: LruCache<String, EmojiCustom>? = LruCache(7)
    private var recentCache: LruCache<String, String>? = LruCache(7)

    /**
     * Restoring the previews also fills recentCache with their keys, so the saved id list is read
     * only when the preview restore finds nothing or fails.
     */
    init {
        val loadRemoteLatelyEmoji = restoreRecentPreviews()
        UiKitLogHolder.getLogger().info(TAG, "init loadRemoteLatelyEmoji = $loadRemoteLatelyEmoji")
        if (!loadRemoteLatelyEmoji) {
            restoreRecentEmojiIds()
        }
    }

    /**
     * Both clean actions do the same thing: they restart the 30-day window and fetch the tabs
     * again, so the result of cleanCache changes nothing after it.
     */
    private object CleanSuccessAction : () -> Unit {
        override fun invoke() {
            UiKitLogHolder.getLogger().info(TAG, "cleanCacheWhenExpired :: 清空缓存成功")
            CacheStore.notClearCache.putLong("key_expression_cache_time", System.currentTimeMillis())
            fetchEmojiTabs()
        }
    }

    private object CleanFailureAction : () -> Unit {
        override fun invoke() {
            UiKitLogHolder.getLogger().info(TAG, "cleanCacheWhenExpired :: 清空缓存失败")
            CacheStore.notClearCache.putLong("key_expression_cache_time", System.currentTimeMillis())
            fetchEmojiTabs()
        }
    }

    /**
     * The first call only stamps the time. Later calls compare the elapsed time with 30 days,
     * which is 2,592,000,000 ms; the Long literal is needed because this is above Int.MAX_VALUE.
     * If the window has not passed, nothing happens and no fetch starts.
     */
    fun cleanCacheWhenExpired() {
        if (CacheStore.notClearCache.getLong("key_expression_cache_time", 0L) == 0L) {
            CacheStore.notClearCache.putLong("key_expression_cache_time", System.currentTimeMillis())
        } else if (System.currentTimeMillis() - CacheStore.notClearCache
                .getLong("key_expression_cache_time", 0L) > 30L * 24 * 60 * 60 * 1000
        ) {
            // The new timestamp and the tab fetch happen in whichever action cleanCache calls.
            ImageLoader.cleanCache(CleanSuccessAction, CleanFailureAction)

        }
    }


    fun isEmojiListLoaded(): Boolean {
        return currentEmojiList != null
    }

    fun getSceneEmojis(
        sceneId: String?
    ): java.util.ArrayList<EmojiCustom>? {
        return sceneEmojiMap[sceneId]
    }

    @JvmStatic
    fun findEmojiByKey(
        emojiKey: String
    ): EmojiCustom? {
        return emojiMap[emojiKey]
    }

    /**
     * Only bracketed text is looked up, and the brackets stay part of the key. For example,
     * "[smile]" is looked up as "[smile]", while "smile" or "[smile" returns null.
     */
    fun findEmojiByText(text: String?): EmojiCustom? {
        if (TextUtils.isEmpty(text)) return null
        if (text != null && text[0] == '[' && text[text.length - 1] == ']') return findEmojiByKey(text)
        return null
    }

    fun toBracketText(emojiKey: String?): String {
        if (TextUtils.isEmpty(emojiKey)) return ""
        return "[$emojiKey]"
    }

    /**
     * Example: if A, B, C were used in that order, the snapshot is A, B, C and the result is C, B,
     * A.
     */
    fun getRecentPreviews(): java.util.ArrayList<EmojiCustom> {
        val allPreviews: ArrayList<EmojiCustom> = ArrayList<EmojiCustom>()
        val snapshot: MutableMap<String, EmojiCustom>? = previewCache?.snapshot()
        if (snapshot != null) {
            for (key in snapshot.keys) {
                val emoji = snapshot[key]
                if (emoji != null) {
                    allPreviews.add(0, emoji)
                }
            }
        }
        return allPreviews
    }

    fun getRecentEmojiIds(): java.util.ArrayList<String> {
        val recentEmojiIdList: ArrayList<String> = ArrayList<String>()
        val allRecentEmojiIds: MutableMap<String, String>? = recentCache?.snapshot()
        if (allRecentEmojiIds != null) {
            for (key in allRecentEmojiIds.keys) {
                val emojiId = allRecentEmojiIds[key]
                if (emojiId != null) {
                    recentEmojiIdList.add(0, emojiId)
                }
            }
        }
        return recentEmojiIdList
    }

    /**
     * Putting an id again moves it to most recent instead of adding a copy; an eighth distinct id
     * pushes out the least recent one. The whole cache is then saved oldest-first, which is the
     * order restoreRecentEmojiIds replays to rebuild the same LRU order.
     */
    fun addRecentEmojiId(
        emojiId: String?
    ) {
        if (emojiId == null || emojiId.length == 0) {
            return
        }
        recentCache?.put(emojiId, emojiId)
        val snapshot: MutableMap<String, String>? = recentCache?.snapshot()
        if (snapshot != null) {
            val array = JSONArray()
            for (key in snapshot.keys) {
                val value = snapshot[key]
                if (value != null) {
                    array.put(value)
                }
            }
            CacheStore.notClearCache.putString("lately_emoji", array.toString())
        }
    }

    /**
     * Each preview is saved as its toString() text; restoreRecentPreviews reads every element back
     * through Gson into EmojiCustom.
     */
    fun addRecentPreview(
        preview: EmojiCustom
    ) {
        previewCache?.put(preview.key, preview)
        val snapshot: MutableMap<String, EmojiCustom>? = previewCache?.snapshot()
        if (snapshot != null) {
            val array = JSONArray()
            for (key in snapshot.keys) {
                val value = snapshot[key]
                if (value != null) {
                    array.put(value.toString())
                }
            }
            CacheStore.notClearCache.putString("lately_emoji_preview", array.toString())
        }
    }

    /**
     * Reads the tab list saved by EmojiListCallback. A non-current tab is returned only if its
     * emoji list is already in sceneEmojiMap; any other tab starts a fetch, and its result arrives
     * later, so the tab shows up on a later call. Returns empty if nothing is saved.
     */
    fun getCachedTabs(): ArrayList<EmojiDownloadRes.EmojiTab> {
        val cached = ArrayList<EmojiDownloadRes.EmojiTab>()
        val resUrlValue = getDownloadRes(RES_URL_KEY)
        val resUrlList = resUrlValue?.resUrlList
        if (resUrlList != null && resUrlList.isNotEmpty()) {
            for (tab in resUrlList) {
                if (tab.id == currentSceneId) {
                    continue
                }
                if (sceneEmojiMap[tab.id] != null) {
                    cached.add(tab)
                } else {
                    downloadSingleEmoji(tab.id)
                }
            }
        }
        return cached
    }

    /**
     * Example: for id "3" the path is "<filesDir>/emoticon_res/emoticon_id_3", the folder the
     * tab's zip is unpacked into.
     */
    fun buildEmoticonPath(emoticonId: String?): String {
        return cacheDir + File.separator + RES_DIR_NAME + File.separator + EMOTICON_ID_PREFIX + emoticonId
    }

    /**
     * Sorts the files by name and then joins neighbouring files that share an emoji name into one
     * EmojiCustom holding its gif and png paths. For example, "a_smile.gif" and "a_smile.png"
     * become one entry named "smile". A missing folder gives an empty list.
     */
    private fun loadLocalEmotion(
        emoticonId: String
    ): java.util.ArrayList<EmojiCustom> {
        val emoticonList: ArrayList<EmojiCustom> = ArrayList<EmojiCustom>()
        val emoticonPath = buildEmoticonPath(emoticonId)
        val emoticon = File(emoticonPath)
        // listFiles returns null when the path does not exist or is not a folder.
        val loadEmotion = emoticon.listFiles()
        if (loadEmotion == null) {
            return emoticonList
        }
        loadEmotion.sortWith(Comparator { f1, f2 ->
            compareFilesByName(
                f1, f2
            )
        })
        var emotionName = ""
        var emotion: EmojiCustom? = null
        for (file in loadEmotion) {
            // suffix after the last dot; emoji name after the last underscore of the base name
            val fileName = file.name.substringAfterLast(".")
            val tempName: String = file.name.substringBeforeLast(".").substringAfterLast("_")
            val path: String = file.path
            // A new name saves the entry built so far and starts another; the last entry is saved
            // after the loop.
            if (emotionName != tempName) {
                if (emotion != null) {
                    emoticonList.add(emotion)
                }
                emotion = EmojiCustom()
                emotionName = tempName
            }
            // Files with other suffixes set no path, but they still start or name an entry.
            if (isGifFile(fileName)) emotion?.gif = path
            if (isPngFile(fileName)) emotion?.png = path
            emotion?.name = tempName
            Logger2.error(
                TAG,
                "loadLocalEmotion emoticon emoticonId = $emoticonId, path = $emoticonPath, name = $tempName, suffix = $fileName"
            )
        }
        if (emotion != null) {
            emoticonList.add(emotion)
        }
        return emoticonList
    }

    private fun isGifFile(fileName: String): Boolean {
        // Case-insensitive, so "GIF" matches too.
        return fileName.lowercase(Locale.ROOT).equals("gif")
    }

    private fun isPngFile(fileName: String): Boolean {
        return fileName.lowercase(Locale.ROOT).equals("png")
    }

    private fun compareFilesByName(
        file1: File, file2: File
    ): Int {
        val n1 = file1.name
        val n2 = file2.name
        // Plain case-sensitive string comparison of the full file names, suffix included.
        return n1.compareTo(n2)
    }

    /**
     * Returns false when nothing is saved or the JSON does not parse, and true otherwise, even for
     * an empty array. Ids are replayed oldest-first, which rebuilds the saved LRU order.
     */
    private fun restoreRecentEmojiIds(): Boolean {
        val arrayString = CacheStore.notClearCache.getString("lately_emoji", "")
        UiKitLogHolder.getLogger().info(TAG, "init arrayString = $arrayString")
        if (TextUtils.isEmpty(arrayString)) {
            return false
        }
        try {
            val arrayJson = JSONArray(arrayString)
            UiKitLogHolder.getLogger().info(TAG, "init arrayJson = $arrayJson")
            if (arrayJson.length() > 0) {
                for (index in 0 until arrayJson.length()) {
                    recentCache?.put(arrayJson.getString(index), arrayJson.getString(index))
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        return true
    }


    /**
     * Fills both caches from each preview, so the recent ids match the previews. If any element
     * fails to parse, the rest are skipped and false is returned; entries already put stay, and
     * init then adds the saved id list on top of them.
     */
    private fun restoreRecentPreviews(): Boolean {
        val previewsString = CacheStore.notClearCache.getString("lately_emoji_preview", "")
        UiKitLogHolder.getLogger().info(TAG, "getDownloadRes key = lately_emoji_preview value = $previewsString")
        if (TextUtils.isEmpty(previewsString)) {
            return false
        }
        try {
            val previewsJson = JSONArray(previewsString)
            for (index in 0 until previewsJson.length()) {
                val previewString = previewsJson.getString(index)
                val preview = Gson().fromJson(previewString, EmojiCustom::class.java)
                previewCache?.put(preview.key, preview)
                recentCache?.put(preview.key, preview.key)
            }
        } catch (e: Exception) {
            return false
        }
        return true
    }


    /**
     * The package name selects which endpoint of the same service is called; the tab list that
     * comes back is handled by EmojiListCallback.
     */
    fun fetchEmojiTabs() {
        val service = ApiClientManager.instance.getService(GiftResourceRequest::class.java)
        val packageName = CommonModule.getContext().getPackageName()
        val apiCall: Call<EmojiDownloadRes?> =
            if ("com.laifeiyu" == packageName) service.getPrimaryVariantEmojiTabs() else if ("com.tie520" == packageName) service.getSecondaryVariantEmojiTabs() else service.getEmojiTabs()
        apiCall.enqueue(EmojiListCallback())
    }

    /**
     * A null or empty id is ignored. SingleEmojiCallback files the result under the scene_id of
     * its first emoji, not under this argument.
     */
    private fun downloadSingleEmoji(
        sceneId: String?
    ) {
        if (TextUtils.isEmpty(sceneId)) {
            return
        }
        val service = ApiClientManager.instance.getService(GiftResourceRequest::class.java)
        val packageName = CommonModule.getContext().getPackageName()
        val apiCall: Call<ArrayList<EmojiCustom>> =
            if ("com.laifeiyu" == packageName) service.getPrimaryVariantSceneEmojis(sceneId) else if ("com.tie520" == packageName) service.getSecondaryVariantSceneEmojis(
                sceneId
            ) else service.getSceneEmojis(sceneId)
        apiCall.enqueue(SingleEmojiCallback())
    }

    fun downloadEmojiRes(
        binding: EmojiDownloadRes.EmojiTab?
    ) {
        downloadEmojiRes(binding, null)
    }

    /**
     * The key is RES_ID_PREFIX plus the tab id; for id "3" it is "emoticon_res_id_3". It tracks
     * the download state and later stores the zip's base name. The executor is passed so the
     * download runs on the shared pool.
     */
    fun downloadEmojiRes(
        binding: EmojiDownloadRes.EmojiTab?, callback: ZipExtractor.ZipExtractCallback?
    ) {
        val sceneId = binding?.id
        val url = binding?.url
        val key = RES_ID_PREFIX + sceneId
        EmojiDownloader.downloadInBackground(
            executor, RES_ID_PREFIX, binding,
            EmojiCache.TabResDownloadCallback(url, sceneId, key, binding, callback)
        )
    }

    /**
     * Returns the EmojiDownloadRes saved as JSON under poolId, or null when the string is empty or
     * Gson cannot parse it.
     */
    private fun getDownloadRes(poolId: String): EmojiDownloadRes? {
        val bindingString = CacheStore.notClearCache.getString(poolId, "")
        return if (!TextUtils.isEmpty(bindingString)) {
            try {
                Gson().fromJson(
                    bindingString, EmojiDownloadResType().getType()
                ) as EmojiDownloadRes
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        } else {
            null
        }
    }

    fun retryDownloadDelayed(emojiTab: EmojiDownloadRes.EmojiTab?) {
        // A retry is scheduled only while budget remains; the count is taken when the retry runs,
        // not when it is scheduled.
        if (retryCount > 0) {
            mainHandler.postDelayed(
                { retryDownload(emojiTab) }, retryDelayMs.toLong()
            )
        }
    }

    fun retryDownload(
        emojiTab: EmojiDownloadRes.EmojiTab?
    ) {
        val content = " downloadRetry :: giftRes = $emojiTab "
        UiKitLogHolder.getLogger().info(TAG, content)
        if (emojiTab != null) {
            // A null tab neither spends budget nor downloads anything.
            retryCount--
            downloadEmojiRes(emojiTab)
        }
    }

    /**
     * Lets nested callbacks and callers use the private key under which the tab list is saved.
     */
    val resUrlKey: String
        get() {
            return RES_URL_KEY
        }

    /**
     * Receives one scene's emoji list from the server, either matching it to local files (current
     * scene) or storing it for later tabs.
     */
    internal class SingleEmojiCallback : Callback<ArrayList<EmojiCustom>> {
        override fun onFailure(
            call: Call<ArrayList<EmojiCustom>?>, throwable: Throwable
        ) {
            val content = " downSingleEmoticonRes:: onFailure :: message = " + throwable.message
            UiKitLogHolder.getLogger().info(TAG, content)
        }

        override fun onResponse(
            call: Call<ArrayList<EmojiCustom>>, response: Response<ArrayList<EmojiCustom>>?
        ) {
            if (response == null || !response.isSuccessful()) {
                val content = " downSingleEmoticonRes :: onResponse :: error = " + response?.message()
                UiKitLogHolder.getLogger().info(TAG, content)
                return
            }
            UiKitLogHolder.getLogger().info(TAG, " downSingleEmoticonRes:: isSuccessful :: ")
            val emojiList = response.body() ?: return
            if (emojiList.isEmpty()) return
            // The scene comes from the first element, which is why an empty list returns above.
            val sceneId = emojiList[0].scene_id
            // For the current scene, server entries are matched to the unpacked local files by
            // index. For example, 10 server entries and 8 local files give 8 matches. If there are
            // no local files, nothing is updated.
            if (currentSceneId == sceneId) {
                val emojiLocalList = loadLocalEmotion(sceneId)
                val jsonArray = JSONArray()
                if (emojiLocalList.isNotEmpty()) {
                    for (index in emojiList.indices) {
                        if (index < emojiLocalList.size) {
                            val emoji = emojiLocalList[index]
                            emoji.emoji_key = emojiList[index].key
                            emojiMap[emoji.key] = emoji
                            jsonArray.put(emoji.toString())
                        }
                    }
                    // currentEmojiList takes the whole local list, including files beyond the
                    // server count, while emojiMap and the saved JSON hold only the matched ones.
                    currentEmojiList = emojiLocalList
                    CacheStore.notClearCache.putString("pref_emoji_list", jsonArray.toString())
                }
            } else {
                // Other scenes keep the server list unchanged until getCachedTabs returns them.
                sceneEmojiMap[sceneId] = emojiList
            }
        }
    }

    /**
     * Handles the tab list: saves it, then starts per-tab work.
     */
    internal class EmojiListCallback : Callback<EmojiDownloadRes?> {
        override fun onFailure(
            call: Call<EmojiDownloadRes?>, throwable: Throwable?
        ) {
            val content = " downloadEmoticonRes:: onFailure :: message = " + throwable?.message
            UiKitLogHolder.getLogger().info(TAG, content)
        }

        override fun onResponse(
            call: Call<EmojiDownloadRes?>, response: Response<EmojiDownloadRes?>
        ) {
            if (!response.isSuccessful()) {
                return
            }
            UiKitLogHolder.getLogger().info(TAG, " downloadEmoticonRes:: isSuccessful :: ")
            val downloadRes = response.body()
            val resUrlList = downloadRes?.resUrlList
            if (resUrlList == null || resUrlList.isEmpty()) {
                return
            }
            // Saved before the loop so that getCachedTabs can later read the same list through
            // getDownloadRes.
            CacheStore.notClearCache.putString(resUrlKey, Gson().toJson(downloadRes))
            for (emojiTab in resUrlList) {
                if (TextUtils.isEmpty(emojiTab.id)) {
                    continue
                }
                UiKitLogHolder.getLogger()
                    .i(TAG, " downloadEmoticonRes:: isSuccessful :: giftEffect.id -> " + emojiTab.id)
                // Only a tab with this exact name gets a zip download and becomes the current
                // scene; if several have it, the last one wins. Every other tab only fetches its
                // emoji list.
                if ("default_emoji" == emojiTab.name) {
                    currentSceneId = emojiTab.id
                    downloadEmojiRes(emojiTab)
                } else {
                    downloadSingleEmoji(emojiTab.id)
                }
            }
        }
    }

    /**
     * The subclass keeps the generic type so Gson can deserialize EmojiDownloadRes from the saved
     * JSON.
     */
    internal class EmojiDownloadResType : TypeToken<EmojiDownloadRes?>()

    /**
     * Handles the zip download for one tab. On success it replaces the tab's folder with the
     * unpacked zip; on a network or HTTP failure it marks the key done and schedules a retry.
     */
    internal class TabResDownloadCallback(
        private val url: String?,
        private val id: String?,
        private val key: String,
        private val tab: EmojiDownloadRes.EmojiTab?,
        private val listener: ZipExtractor.ZipExtractCallback?
    ) :
        Callback<ResponseBody> {
        override fun onFailure(
            call: Call<ResponseBody?>,
            throwable: Throwable
        ) {
            UiKitLogHolder.getLogger().info(TAG, " onFailure :: error = " + throwable.message)
            EmojiDownloader.putCachedState(key, EmojiDownloader.STATE_DONE)
            retryDownloadDelayed(tab)
        }

        override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>?) {
            if (response != null && response.isSuccessful()) {
                UiKitLogHolder.getLogger().info(TAG, " onResponse :: 表情包资源下载成功，url = $url")
                val body = response.body()
                val path = buildEmoticonPath(id)
                UiKitLogHolder.getLogger().info(TAG, " onResponse :: 删除本地原有文件，path = $path")
                // Clearing the folder first keeps leftover files from a previous zip out of the
                // name grouping in loadLocalEmotion.
                FileUtils.delete2(path)
                val inputStream = body?.byteStream()
                ZipExtractor.extractAsync(
                    inputStream, path, EmojiCache.TabResDownloadCallback.ZipWriteListener(
                        url, key, id, listener, tab
                    )
                )
            } else {
                UiKitLogHolder.getLogger().info(TAG, " onResponse :: error = " + response?.message())
                EmojiDownloader.putCachedState(key, EmojiDownloader.STATE_DONE)
                retryDownloadDelayed(tab)
            }
        }

         /**
          * Reports the outcome of unpacking; only a success starts the emoji-list fetch and calls
          * the caller's listener.
          */
         private class ZipWriteListener(
            private val url: String?,
            private val key: String,
            private val id: String?,
            private val listener: ZipExtractor.ZipExtractCallback?,
            private val tab: EmojiDownloadRes.EmojiTab?
        ) :
            ZipExtractor.ZipExtractCallback {
            override fun onStart() {
                UiKitLogHolder.getLogger().info(TAG, "  ZipWriteCallBack -> onStart :: url = $url")
            }

            /**
             * Records the zip base name under the key, sets the state, and then fetches the
             * scene's emoji list. That fetch runs only after unpacking has finished, so
             * loadLocalEmotion sees the new files when matching.
             */
            override fun onSuccess() {
                UiKitLogHolder.getLogger().info(TAG, " ZipWriteCallBack -> onSuccess :: url = $url")
                CacheStore.cache.putString(key, EmojiDownloader.getZipBaseName(url))
                EmojiDownloader.putCachedState(key, EmojiDownloader.STATE_RUNNING)
                downloadSingleEmoji(id)
                listener?.onSuccess()
            }

            /**
             * Handled like a failed download; the caller's listener is not told about the failure.
             */
            override fun onFailure(errorMessage: String?) {
                EmojiDownloader.putCachedState(key, EmojiDownloader.STATE_DONE)
                retryDownloadDelayed(tab)
                UiKitLogHolder.getLogger().info(TAG, " ZipWriteCallBack -> onFailure :: url = $url")
            }

            override fun onFinished() {
                UiKitLogHolder.getLogger().info(TAG, " ZipWriteCallBack -> onEnd :: url = $url")
            }
        }
    }
}
