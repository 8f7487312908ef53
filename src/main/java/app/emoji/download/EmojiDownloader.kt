/*
 * Decides whether an emoji tab's resource zip must be fetched by comparing the zip base name in
 * its URL with the value stored in CacheStore under prefix plus id. When they match, or the URL is
 * empty, it rebuilds EmojiCache from the JSON list stored under "pref_emoji_list". Otherwise it
 * marks the key in cachedStateMap and enqueues a Retrofit download whose result goes to the
 * caller's callback. downloadInBackground only moves that work onto the given executor.
 */
package app.emoji.download

import android.text.TextUtils
import api.GiftResourceRequest
import cache.CacheStore
import com.daltavia.ui.emoji.bean.EmojiCustom
import com.daltavia.core.uikit.emoji.bean.EmojiDownloadRes
import emoji2.EmojiCache
import network.ApiClientManager
import retrofit2.Callback
import okhttp3.ResponseBody
import org.json.JSONArray
import uikit.refresh.UiKitLogHolder
import json.JsonUtils
import java.util.concurrent.ExecutorService

object EmojiDownloader {
    @JvmField
    val tag: String = EmojiDownloader::class.java.simpleName
    const val STATE_IDLE = 1
    const val STATE_RUNNING = 2
    const val STATE_DONE = 3
    @JvmField
    var cachedStateMap: HashMap<String, Int>? = null

    fun downloadInBackground(
        executor: ExecutorService,
        prefix: String?,
        res: EmojiDownloadRes.EmojiTab?,
        callback: Callback<ResponseBody>
    ) {
        // A null tab gives a null url, which needsDownload turns into the no-download path, so no
        // request is made.
        val id = res?.id
        val url = res?.url
        executor.execute { downloadResFiles(prefix, id, url, callback) }
    }

    @JvmStatic
    fun downloadResFiles(
        prefix: String?,
        giftId: String?,
        url: String?,
        callback: Callback<ResponseBody>
    ) {
        if (!needsDownload(prefix, giftId, url)) {
            UiKitLogHolder.logger.i(tag, "downLoadResFiles :: giftId = $giftId  url = $url  exist  return ")
            val emojiData = CacheStore.cache.getString("pref_emoji_list", "")
            UiKitLogHolder.logger.i(tag, "no need down data = $emojiData")
            if (!TextUtils.isEmpty(emojiData)) {
                val customs = ArrayList<EmojiCustom>()
                // JSONArray throws JSONException on malformed text, and nothing here catches it.
                val jsonArray = JSONArray(emojiData)
                for (i in 0 until jsonArray.length()) {
                    // Entries that fromJson returns null for are skipped; a later entry with the
                    // same key replaces the earlier one in emojiMap, while the list keeps both.
                    JsonUtils.fromJson(jsonArray.get(i).toString(), EmojiCustom::class.java)?.let { custom ->
                        customs.add(custom)
                        EmojiCache.emojiMap[custom.key] = custom
                    }
                }
                // The list is replaced only when the stored string is non-empty; otherwise
                // EmojiCache is left as it was.
                EmojiCache.currentEmojiList = customs
            }
            return
        }
        // Built the same way as the CacheStore key in needsDownload: prefix "e_" and id "7" give
        // "e_7", and a null prefix gives "null7" in both places.
        val key = "$prefix$giftId"
        val cachedState = getCachedState(key)
        // Once a key holds STATE_IDLE, later calls for it return here without a second request.
        if (cachedState == STATE_IDLE) {
            return
        }
        // Set before the request is enqueued, so a call arriving while it is in flight stops at
        // the check above.
        putCachedState(key, STATE_IDLE)
        val service = ApiClientManager.instance.getService(GiftResourceRequest::class.java)
        // enqueue is asynchronous; success or failure is delivered only through the caller's
        // callback.
        service.downloadFile(url).enqueue(callback)
    }

    @JvmStatic
    fun getZipBaseName(filePath: String?): String? {
        // "a/b/abc.zip" gives "abc"; a name without ".zip" is returned whole, so "a/x.png" gives
        // "x.png"; a null path gives null.
        return filePath
            ?.substringAfterLast("/")
            ?.substringBefore(".zip")
    }

    @JvmStatic
    fun getCachedState(name: String): Int {
        val map = cachedStateMap
        if (map != null && map.containsKey(name)) {
            return map[name]!!
        }
        return 0
    }

    @JvmStatic
    fun needsDownload(prefix: String?, giftId: String?, url: String?): Boolean {
        // An empty or null URL is reported as false, which sends downloadResFiles down the
        // cached-list path.
        if (TextUtils.isEmpty(url)) {
            return false
        }
        val currentResMd5 = getZipBaseName(url)
        val oldGiftMd5 = CacheStore.cache.getString(prefix + giftId)
        UiKitLogHolder.logger.i(
            tag,
            " id -> $giftId ,currentResMd5 -> $currentResMd5 ,oldGiftMd5 = $oldGiftMd5    url = $url "
        )
        return oldGiftMd5 != currentResMd5
    }

    @Synchronized
    @JvmStatic
    fun putCachedState(name: String, state: Int) {
        // The map is created inside this synchronized method, so two first calls racing here
        // cannot each install a separate map.
        if (cachedStateMap == null) {
            cachedStateMap = HashMap()
        }
        cachedStateMap?.put(name, state)
    }
}
