/*
 * Gives a lazily created singleton that handles GIF emoji for chat: it recognises GIF URLs, reads
 * collected GIF URLs from a serialized file, and fetches the whitelist, hot list and search
 * results through ApiManager. The whitelist is stored as JSON under the "emoji" preference key,
 * and searchEmojiGifIfAllowed only searches keywords found in that stored list, so
 * loadEmojiWhiteList must have succeeded first. Results reach callers through GifCallback methods,
 * which default to no-ops and fire only on a success code with non-empty data. It also sizes GIF
 * views from w and h query parameters and shows an add-to-collection popup above a view.
 */
package com.daltavia.ui.emoji

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import cn.iyidui.R

import com.google.gson.Gson
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation

import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.emoji.bean.EmojiGif
import com.daltavia.ui.emoji.bean.EmojiGifModel

import api.ApiManager
import api.callback2.ApiResultCallback
import app.common3.ResultCode
import com.daltavia.common.utils.DensityUtils as DensityUtil
import com.daltavia.common.utils.StringUtils as StringUtil
import com.daltavia.common.utils.FileUtils as FileUtil
import app.logging.Logger2.defaultLogger as LogUtil
import app.util5.PrefUtils as CacheUtil
import app.util5.StoragePaths as LogUploader

import java.io.File

/**
 * 功能描述 : gif单例
 */
class EmojiManager {

    companion object {
        /**
         * Built on the first getInstance call; SYNCHRONIZED makes concurrent first callers share
         * one instance.
         */
        private val instance: Lazy<EmojiManager> = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) { EmojiManager() }

        fun getInstance() = instance.value

        val tag: String = EmojiManager::class.java.simpleName
        /**
         * Both paths are computed once, when the companion is first loaded, from the external root
         * directory; gifUrlDir is the serialized list read by loadCollectionGif.
         */
        val gifDir = LogUploader.getInstance().getExternalRootDir() + "gif"
        val gifUrlDir = "$gifDir${File.separator}gifurl"
    }

    /**
     * 是否为gif
     */
    fun isGifUrl(text: String?): Boolean {
        if (!StringUtil.isEmpty(text)) {
            // 含有 .gif
            if (text!!.contains(".gif")) {
                return true
            }

            // 微闪的动图
            val split = text.split("/")
            return split.size > 3
                    && split[2].contains("weshineapp.com")
        }
        return false
    }

    /**
     * 查询缓存的gif地址
     */
    fun loadCollectionGif(gifCallback: GifCallback?) {
        val listCache = FileUtil.readSerializable(File(gifUrlDir))
        // A null read or an object that is not a list yields null, and the callback is then
        // skipped, as it is for an empty list.
        val gifArray = listCache as? ArrayList<String>
        if (gifArray != null && gifArray.isNotEmpty()) {
            gifCallback?.getCollectionGif(gifArray)
        }
    }

    /**
     * 获取表情包白名单
     */
    fun loadEmojiWhiteList(context: Context) {
        LogUtil.i(tag, "getEmojiWhiteList :: hasToken = ${!StringUtil.isEmpty(ApiManager.getToken())}")
        // Without a token nothing is requested and the cached whitelist is left unchanged.
        if (StringUtil.isEmpty(ApiManager.getToken())) {
            return
        }

        ApiManager.getInstance().getImageWhitelist(0, 1000)
            .enqueue(object : ApiResultCallback<ArrayList<String>, Any>(context) {
                override fun onIResult(body: ArrayList<String>?, result: ApiResult?, code: Int): Boolean {
                    LogUtil.i(tag, "getEmojiWhiteList :: onIResult :: code = $code\nresult = $result\nbody = $body")

                    if (code == ResultCode.SUCCESS_CODE.code && !body.isNullOrEmpty()) {
                        // Only a successful, non-empty response overwrites the cache, so failed or
                        // empty responses keep the previous whitelist.
                        CacheUtil.commitString(context, "emoji", NBSGsonInstrumentation.toJson(Gson(), body))
                    }
                    return false
                }
            })
    }

    /**
     * 获取热门表情包
     */
    fun loadHotEmojiGif(context: Context, gifCallback: GifCallback?) {
        ApiManager.getInstance().getHotEmojiImages(0, 100, ExtCurrentMember.mine(context).age)
            .enqueue(object : ApiResultCallback<EmojiGifModel, Any>(context) {
                override fun onIResult(body: EmojiGifModel?, result: ApiResult?, code: Int): Boolean {
                    LogUtil.i(tag, "getHotEmojiGif :: onIResult :: code = $code\nresult = $result\nbody = $body")

                    if (code == ResultCode.SUCCESS_CODE.code && body != null && !body.data.isNullOrEmpty()) {
                        gifCallback?.onSuccess(body.data)
                    }
                    return false
                }
            })
    }

    /**
     * 查询表情包
     */
    fun searchEmojiGifIfAllowed(context: Context, keyword: String?, gifCallback: GifCallback?) {
        // 判断是否为热点
        val list = CacheUtil.getStringList(context, "emoji")
        // Keywords absent from the cached whitelist, or any keyword when nothing is cached,
        // trigger no request and no callback.
        if (list != null && list.contains(keyword)) {
            searchEmojiGif(context, keyword, gifCallback)
        }
    }

    fun searchEmojiGif(context: Context, keyword: String?, gifCallback: GifCallback?) {
        // Requests up to 40 results from offset 0 for the user's age; the keyword is handed back
        // with the results so callers can match responses to the query that produced them.
        ApiManager.getInstance().searchEmojiImages(0, 40, keyword, ExtCurrentMember.mine(context).age)
            .enqueue(object : ApiResultCallback<EmojiGifModel, Any>(context) {
                override fun onIResult(body: EmojiGifModel?, result: ApiResult?, code: Int): Boolean {
                    LogUtil.i(tag, "searchEmojiGif :: onIResult :: code = $code\nresult = $result\nbody = $body")

                    if (code == ResultCode.SUCCESS_CODE.code && body != null && !body.data.isNullOrEmpty()) {
                        gifCallback?.onSearchGifSuccess(body.data, keyword)
                    }
                    return false
                }
            })
    }

    interface GifCallback {
        fun onUrlReceived(url: String) {}
        fun onFileReceived(file: File) {}
        fun onSuccess(gifList: java.util.ArrayList<EmojiGif>?) {}
        fun onSearchGifSuccess(gifList: java.util.ArrayList<EmojiGif>?, keyWord: String?) {}
        fun getCollectionGif(list: ArrayList<String>?) {}
    }

    interface AddEmojiListener {
        fun onAddEmojiClick()
    }

    /**
     * 解析
     */
    fun parseQuery(query: String): HashMap<String, String> {
        val queryMap = hashMapOf<String, String>()
        // Pairs that do not split into exactly two parts are skipped, so "a=1&b&c=2=3" yields only
        // a to 1; a repeated key keeps its last value.
        val groups = query.split("&")
        if (groups.isNotEmpty()) {
            for (group in groups) {
                val keyValues = group.split("=")
                if (keyValues.size == 2) {
                    queryMap[keyValues[0]] = keyValues[1]
                }
            }
        }
        return queryMap
    }

    /**
     * 用queryparam设置gif大小
     */
    fun applyGifSize(view: ImageView, url: String?) {
        // substringAfter returns the whole string when there is no "?", so a URL without a query
        // is still checked and parsed as if it were one.
        val cleanUrl = url?.substringAfter("?")
        if (StringUtil.isEmpty(cleanUrl)) {
            return
        }

        val query = cleanUrl?.toLowerCase()
        // The lowercased copy is only used for the source=daltavia check; parsing uses the
        // original text, so the keys must be exactly lowercase "w" and "h".
        if (cleanUrl != null && query != null && query.contains("source=daltavia")) {
            val queryMap = parseQuery(cleanUrl)
            val w = queryMap["w"]?.toFloatOrNull() ?: 0F
            val h = queryMap["h"]?.toFloatOrNull() ?: 0F
            // Values are in dp, so w=120&h=80 sets 120dp by 80dp; missing, non-numeric or
            // non-positive values leave the layout untouched.
            if (w > 0 && h > 0) {
                view.layoutParams.width = DensityUtil.dpToPx(w)
                view.layoutParams.height = DensityUtil.dpToPx(h)
            }
        }
    }

    /**
     * 显示添加到收藏的popup window
     */
    fun openPopupMenu(context: Context, view: View, listener: AddEmojiListener?) {
        val contentView = View.inflate(context, R.layout.view_msg_float_hint, null)
        // The popup takes the anchor's measured width, which is zero if the anchor has not been
        // measured yet, and is 40dp tall.
        val window = PopupWindow(contentView,
                view.measuredWidth,
                DensityUtil.dpToPx(40f))
        window.isOutsideTouchable = true
        window.isTouchable = true
        window.isFocusable = true
        // A negative y offset of the anchor's height plus 40dp lifts the popup from below the
        // anchor to sit directly above it.
        window.showAsDropDown(view, 0,
                -(view.measuredHeight + DensityUtil.dpToPx(40f)))
        contentView.findViewById<TextView>(me.daltavia.R.id.txt_add_emoji).setOnClickListener {
            listener?.onAddEmojiClick()
            // The popup is dismissed after the tap even when no listener was given.
            window.dismiss()
        }
    }



}
