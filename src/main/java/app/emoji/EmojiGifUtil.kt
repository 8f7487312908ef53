/*
 * Fetches hot and searched GIF lists and a keyword whitelist from the server, reads a locally
 * serialized list of collected GIF URLs, recognizes GIF URLs, sizes GIF image views from URL
 * parameters and shows a small hint popup. Server results arrive asynchronously through
 * GifResultListener callbacks, which fire only for a success code with non-empty data.
 * fetchEmojiWhiteList stores its list under the "emoji" preference key, and
 * searchEmojiGifIfAllowed reads that key. A whitelisted search can therefore run only after a
 * fetch has stored a list.
 */
package app.emoji

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import cn.iyidui.R
import com.daltavia.common.utils.DisplayUtils
import com.daltavia.common.utils.FileUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.net.ApiResult
import com.daltavia.ui.emoji.bean.EmojiGif
import com.daltavia.ui.emoji.bean.EmojiGifModel
import api.ApiManager
import api.callback2.ApiResultCallback
import app.util5.PrefUtils
import app.util5.StoragePaths
import app.util5.logWarning
import com.google.gson.Gson as JsonSerializer
import me.daltavia.R.id
import app.common3.ResultCode
import java.io.File
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale

class EmojiGifUtil {

    /**
     * Called when the hint's text is tapped, just before the popup is dismissed.
     */
    interface DismissListener {
        fun onDismiss()
    }

    /**
     * Every method has an empty default body, so an implementer overrides only the callbacks it
     * needs. No method is called on failure or on an empty result.
     */
    interface GifResultListener {
        fun onSuccess(list: ArrayList<EmojiGif>?) {}

        fun onSearchGifSuccess(list: ArrayList<EmojiGif>?, query: String?) {}

        fun getCollectionGif(list: ArrayList<String>?) {}

        fun onGifUrlReady(url: String) {}

        fun onGifFileReady(file: File) {}
    }

    companion object {
        private val TAG = EmojiGifUtil::class.java.simpleName
        private val gifDir: String = StoragePaths.getInstance().getExternalRootDir() + "gif";
        /**
         * Path of the serialized list of collected GIF URLs that loadCachedGifs reads.
         */
        val gifUrlFile: String = gifDir + File.separator + "gifurl";

        /**
         * Shared instance, built on first access; SYNCHRONIZED ensures only one is created even
         * when several threads touch it first at once.
         */
        val instance: EmojiGifUtil by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { EmojiGifUtil() }
    }

    fun isEmojiGifUrl(url: String?): Boolean {
        if (!StringUtils.isEmptyString(url)) {
            if (url!!.contains(".gif")) {
                return true
            } else {
                val list = url.split("/")
                if (list.size > 3) {
                    return list[2].contains("weshineapp.com")
                }
            }
        }
        return false
    }

    /**
     * Reads from disk on the calling thread. If the read yields no ArrayList (the as? cast gives
     * null) or an empty one, the listener is not called.
     */
    fun loadCachedGifs(listener: GifResultListener?) {
        val collectionGifs = FileUtils.readSerializable(File(gifUrlFile)) as? ArrayList<String>
        collectionGifs?.let {
            if (it.size > 0) {
                listener?.getCollectionGif(it)
            }
        }
    }

    /**
     * Without a token the request is skipped. On a success code with a non-empty body, the list
     * replaces the one stored as JSON under "emoji". A failed or empty response leaves the stored
     * list unchanged.
     */
    fun fetchEmojiWhiteList(context: Context) {
        logWarning(TAG, "getEmojiWhiteList :: token is empty = ${StringUtils.isEmptyString(ApiManager.getToken())}");
        if (StringUtils.isEmptyString(ApiManager.getToken())) return

        ApiManager.getInstance().getImageWhitelist(0, 1000).enqueue(object : ApiResultCallback<ArrayList<String>, Any>(context) {
            override fun onIResult(body: ArrayList<String>?, result: ApiResult?, code: Int): Boolean {
                logWarning(TAG, "getEmojiWhiteList :: onIResult :: code = $code\nresult = $result\nbody = $body")
                if (code == ResultCode.SUCCESS_CODE.code) {
                    body?.let {
                        if (body.size > 0) {
                            PrefUtils.commitString(context, "emoji", JsonSerializer().toJson(body))
                        }
                    }
                }
                return false
            }
        })
    }

    /**
     * The request is filtered by the current member's age. onSuccess runs only for a success code
     * with non-empty data, so callers receive no signal on failure.
     */
    fun fetchHotEmojiGifs(context: Context, listener: GifResultListener?) {
        val getHotEmojiGif = ApiManager.getInstance().getHotEmojiImages(0, 100, ExtCurrentMember.mine(context).age)
        getHotEmojiGif.enqueue(object : ApiResultCallback<EmojiGifModel, Any>(context) {
            override fun onIResult(body: EmojiGifModel?, result: ApiResult?, code: Int): Boolean {
                logWarning(TAG, "getHotEmojiGif :: onIResult :: code = $code\nresult = $result\nbody = $body")
                if (code == ResultCode.SUCCESS_CODE.code) {
                    val data = body?.data
                    if (data?.isNotEmpty() == true){
                        listener?.onSuccess(data)
                    }
                }
                return false
            }
        })
    }

    /**
     * Splits on "&" and then on "=", keeping only pieces with exactly one "=". For "w=120&h=80&x"
     * it returns {w=120, h=80}, while "a=1=2" is dropped. A repeated key keeps its last value.
     */
    private fun parseQueryParams(url: String): HashMap<String, String> {
        val hashMap = HashMap<String, String>()
        val paramsList = url.split("&")
        if (paramsList.isNotEmpty()) {
            for (params in paramsList) {
                val itemList = params.split("=")
                if (itemList.size == 2) {
                    hashMap[itemList[0]] = itemList[1]
                }
            }
        }
        return hashMap;
    }

    /**
     * Searches only when the query exactly matches an entry of the list stored under "emoji" by
     * fetchEmojiWhiteList. With no stored list or no match, nothing is requested and no callback
     * fires.
     */
    fun searchEmojiGifIfAllowed(context: Context, query: String?, listener: GifResultListener?) {
        val list = PrefUtils.getStringList(context, "emoji")
        if (list != null && list.contains(query)) {
            searchEmojiGif(context, query, listener)
        }
    }

    fun showAddEmojiHint(context: Context, parent: View, listener: DismissListener?) {
        val hintView = View.inflate(context, R.layout.view_msg_float_hint, null)

        // The popup is as wide as parent and 40dp tall, so parent must already be measured;
        // otherwise its width and the offset below are zero.
        val hintWindow = PopupWindow(hintView, parent.measuredWidth, DisplayUtils.dp2px(40f))
        hintWindow.isOutsideTouchable = true
        hintWindow.isTouchable = true
        // Being focusable and outside-touchable lets a tap outside dismiss the popup without
        // calling the listener.
        hintWindow.isFocusable = true
        // showAsDropDown anchors below the parent's bottom edge. Shifting up by the parent's
        // height plus the popup's 40dp places the popup directly above the parent: with a 150px
        // parent and 40dp = 120px, yoff is -270.
        hintWindow.showAsDropDown(parent, 0, -(parent.measuredHeight + DisplayUtils.dp2px(40f)))

        val hintTxt = hintView.findViewById<TextView>(id.txt_add_emoji)
        hintTxt.setOnClickListener {
            listener?.onDismiss()
            hintWindow.dismiss()
        }
    }

    /**
     * Passes query back in onSearchGifSuccess so the listener can tell which search a response
     * belongs to when several are in flight.
     */
    fun searchEmojiGif(context: Context, query: String?, listener: GifResultListener?) {
        val searchHotEmojiGif = ApiManager.getInstance().searchEmojiImages(0, 40, query, ExtCurrentMember.mine(context).age)
        searchHotEmojiGif.enqueue(object : ApiResultCallback<EmojiGifModel, Any>(context) {
            override fun onIResult(body: EmojiGifModel?, result: ApiResult?, code: Int): Boolean {
                logWarning(TAG, "searchEmojiGif :: onIResult :: code = $code\nresult = $result\nbody = $body")
                if (code == ResultCode.SUCCESS_CODE.code) {
                    val data = body?.data
                    if (data?.isNotEmpty() == true){
                        listener?.onSearchGifSuccess(data, query)
                    }
                }
                return false
            }
        })
    }

    /**
     * Resizes only when the URL, cut at its first "?", contains a fixed source marker (compared
     * case-insensitively) and its parsed w and h are both positive floats. Those values are
     * treated as dp. In every other case the view's layout params are left as they are.
     */
    fun setGifSizeFromUrl(imageView: ImageView, url: String?) {
        val gifUrl = url?.substringBefore("?")
        var gifWidth = 0f
        var gifHeight = 0f
        if (StringUtils.isEmptyString(gifUrl)) return
        if (gifUrl?.lowercase(Locale.getDefault())?.contains("source=daltavia") == true) {
            val hashMap = parseQueryParams(gifUrl)
            gifWidth = hashMap["w"]?.toFloatOrNull() ?: 0f
            gifHeight = hashMap["h"]?.toFloatOrNull() ?: 0f
            if (gifWidth > 0f && gifHeight > 0f) {
                imageView.layoutParams.width = DisplayUtils.dp2px(gifWidth)
                imageView.layoutParams.height = DisplayUtils.dp2px(gifHeight)
            }
        }
    }

}
