/*
 * Lets users collect GIF URLs into a list serialized on external storage, and fetches hot or
 * searched GIFs from the server. collect and loadCollection share the file located by
 * getUrlListPath, so both read and write the same ArrayList of URLs, with the newest entry first.
 * Network calls are enqueued through Retrofit, and their callbacks forward only non-empty results
 * to a CollectionListener. Every listener method defaults to doing nothing, so callers override
 * just the ones they need. One shared instance is exposed through the companion object.
 */
package emoji2

import com.daltavia.common.utils.ActivityUtils
import android.content.Context
import android.os.Environment
import api.GiftResourceRequest
import app.file.FileUtils
import app.util.ToastUtils
import cache.CacheStore
import com.daltavia.ui.emoji.bean.EmojiGif
import com.daltavia.ui.emoji.bean.EmojiGifModel
import network.ApiClientManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import uikit.refresh.UiKitLogHolder
import uikit.refresh.UiKitRefresh
import java.io.File

class GifCollector {
    interface CollectionListener {
        fun onCollectionSuccess(url: String) {}
        fun getCollectionGif(gifUrls: ArrayList<String>?) {}
        fun onCollectionFile(file: File) {}
        fun onSuccess(hotGif: ArrayList<EmojiGif>?) {}
        fun onSearchGifSuccess(hotGif: ArrayList<EmojiGif>?, query: String?) {}
    }

    /**
     * A URL counts as a GIF if it contains ".gif" anywhere, or if its host part contains one
     * specific image domain; null or empty is never a GIF.
     */
    fun isGifUrl(gifUrl: String?): Boolean {
        if (gifUrl == null || gifUrl.isEmpty()) {
            return false
        }

        if (gifUrl.contains(".gif")) {
            return true
        }
        val urlArr = gifUrl.split("/".toRegex()).toTypedArray()
        if (urlArr.size > 3) {
            return urlArr[2].contains("weshineapp.com")
        }
        return false
    }

    /**
     * 收藏gif图片
     * @param context 上下文
     * @param url  收藏的图片的url
     * @param listener 改变监听
     */
    fun collect(context: Context, url: String, listener: CollectionListener?) {
        ActivityUtils.checkContext(context)

        // A non-GIF URL returns silently, with no toast and no listener call.
        if (!isGifUrl(url)) {
            return
        }

        // The stem is the last path segment cut at its first dot: ".../abc.gif" gives "abc". A URL
        // ending in "/" gives an empty stem, which turns off the duplicate check below.
        val arrayLast = url.split("/".toRegex()).toTypedArray()
        val fileName: String
        if (arrayLast.isNotEmpty()) {
            val last = arrayLast.last()
            val array = last.split("\\.".toRegex()).toTypedArray()
            if (array.isNotEmpty()) {
                fileName = array[0]
            } else {
                fileName = ""
            }
        } else {
            fileName = ""
        }
        // The directory must exist because the URL list file is stored inside it.
        val gifDir = File(getGifDir(context))
        if (!gifDir.exists()) {
            gifDir.mkdirs()
        }

        val urlPath = getUrlListPath(context)
        // A missing or non-list result, or an empty list, starts a fresh list.
        var urlList = FileUtils.readObject(urlPath) as? ArrayList<String>
        if (urlList.isNullOrEmpty()) {
            urlList = ArrayList<String>()
        }

        var isCollected = false
        // Duplicates are matched by stem, not by full URL, so ".../abc.gif" and ".../x/abc.png"
        // count as the same entry.
        for (i in urlList.indices) {
            if (fileName.isNotEmpty()) {
                if (urlList[i].substringAfterLast("/").substringBefore(".") == fileName) {
                    isCollected = true
                    break
                }
            }
        }

        if (!isCollected) {
            // New entries go to the front, so the newest collected GIF comes first when the list
            // is loaded.
            urlList.add(0, url)
            // The whole list is rewritten on every collect. The listener is notified only when the
            // write succeeds, and toasts report success, failure or already collected.
            if (FileUtils.writeObject(urlList, urlPath)) {
                listener?.onCollectionSuccess(url)
                ToastUtils.showToast("收藏成功")
            } else {
                ToastUtils.showToast("收藏失败")
            }
        } else {
            ToastUtils.showToast("已收藏")
        }
    }

    /**
     * 加载收藏的图片列表
     * @param context 上下文
     * @param listener 改变监听
     */
    fun loadCollection(context: Context, listener: CollectionListener?) {
        // Nothing reaches the listener when the list is missing or empty.
        val gifList = FileUtils.readObject(getUrlListPath(context)) as? ArrayList<String>
        if (gifList != null && gifList.isNotEmpty()) {
            listener?.getCollectionGif(gifList)
        }
    }

    /**
     * With storage root R and package p, this gives R/p/gif, and the URL list lives at
     * R/p/gif/gifurl.
     */
    fun getGifDir(context: Context): String = storageRoot + File.separator + context.packageName + File.separator + "gif"

    fun getUrlListPath(context: Context): String = getGifDir(context) + File.separator + "gifurl"

    /**
     * Two package names have their own hot-GIF endpoint and every other app uses the general one,
     * all called with 0, 100 and the configured member age.
     */
    fun loadHotGifs(context: Context, listener: CollectionListener?) {
        ApiClientManager.instance.getService(GiftResourceRequest::class.java).let {
            // 不同包名的应用使用各自的热门接口
            val request = when (context.packageName) {
                "com.laifeiyu" -> it.getHotGifsForLaifeiyu(0, 100, UiKitRefresh.config.memberAge)
                "com.tie520" -> it.getHotGifsForTie520(0, 100, UiKitRefresh.config.memberAge)
                else -> it.getHotGifs(0, 100, UiKitRefresh.config.memberAge)
            }
            request.enqueue(HotGifCallback(listener))
        }
    }

    /**
     * Failures are only logged; the listener hears nothing unless the response is 2xx with a
     * non-empty data list.
     */
    class HotGifCallback(private val listener: CollectionListener?) : Callback<EmojiGifModel> {
        override fun onFailure(call: Call<EmojiGifModel>, e: Throwable) {
            UiKitLogHolder.logger.error(TAG, "getHotEmojiGif:: " + e + ".message")
        }

        override fun onResponse(call: Call<EmojiGifModel>, response: Response<EmojiGifModel>) {
            UiKitLogHolder.logger.info(TAG, "getHotEmojiGif:: code=" + response.code() + "\n body=" + response.body() + "\nerrorbody=" + response.errorBody())
            if (response.isSuccessful) {
                val resp = response.body()
                if (resp?.data != null && resp.data?.isNotEmpty() == true) {
                    listener?.onSuccess(resp.data)
                }
            }
        }
    }

    /**
     * If the cached "emoji" string is null or lacks the quoted query, no request is made and the
     * listener is not called.
     */
    fun searchGif(context: Context, query: String?, listener: CollectionListener?) {
        // 只有缓存的热词中包含该关键词时才请求搜索
        val hotGifStr = CacheStore.cache.getString("emoji")
        var isHot = false
        // With cached text ["cat","dog"], the query "cat" matches "\"cat\"" but "ca" does not; a
        // null query is looked for as "\"null\"".
        if (hotGifStr?.contains("\"" + query + "\"") == true) {
            isHot = true
        }
        if (isHot) {
            requestSearchGif(context, query, listener)
        }
    }

    /**
     * Skips the hot-word check and always sends the search with 0, 40 and the member age.
     */
    fun requestSearchGif(context: Context, query: String?, listener: CollectionListener?) {
        ApiClientManager.instance.getService(GiftResourceRequest::class.java)
                .searchGifs(0, 40, query, UiKitRefresh.config.memberAge)
                .enqueue(SearchGifCallback(listener, query))
    }

    /**
     * Hands its query back to onSearchGifSuccess together with the results; failures and empty
     * results are only logged.
     */
    class SearchGifCallback(private val listener: CollectionListener?, val query: String?): Callback<EmojiGifModel> {
        override fun onFailure(call: Call<EmojiGifModel>?, t: Throwable?) {
            UiKitLogHolder.logger.error(TAG, "getHotEmojiGif:: " + t + ".message")
        }

        override fun onResponse(call: Call<EmojiGifModel>, response: Response<EmojiGifModel>) {
            UiKitLogHolder.logger.info(TAG, "getHotEmojiGif:: code=" + response.code() + "\n body=" + response.body() + "\nerrorbody=" + response.errorBody())
            if (response.isSuccessful) {
                val resp = response.body()
                if (resp?.data != null && resp?.data?.isNotEmpty() == true) {
                    listener?.onSearchGifSuccess(resp?.data, query)
                }
            }
        }
    }

    companion object {
        /**
         * The instance is created on first access under a lock, and the JvmName keeps the Java
         * getter named instance().
         */
        @get:JvmName("instance")
        val instance: GifCollector by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            GifCollector()
        }

        @JvmStatic
        fun getInstance(): GifCollector = instance
        val TAG = GifCollector::class.java.simpleName
        /**
         * The external storage path is read once, when the companion is first initialized, and
         * every path built by getGifDir reuses it.
         */
        val storageRoot = Environment.getExternalStorageDirectory().absolutePath
    }

}
