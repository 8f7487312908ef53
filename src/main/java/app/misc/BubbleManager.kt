/*
 * Fetches chat bubble skins for two members, copies their bubble images, wreath and text colour
 * into the shared BubbleControlData, and downloads the bubble background images. Callers set a
 * BubbleListener, then call initialize, which resets control data, reports onStart and requests
 * skins for both ids. A first load stores the skins in bubbleList and downloads their images,
 * ending in onSuccess and onDownloadFinished. A refresh only updates wreath fields and ends in
 * onSuccess and onFinished. requestBubbleList separately loads the full skin list and downloads
 * every send and receive image without telling the listener.
 */
package app.misc

import api.ApiManager
import app.common2.DownloadHelper
import com.liulishuo.filedownloader.BaseDownloadTask
import com.daltavia.ui.me.bean.MsgBubbleInfoData
import com.daltavia.ui.message.bean.BubbleControlData
import retrofit2.Callback
import retrofit2.Response
import app.util5.ThreadUtils
import java.io.File

class BubbleManager {
    /**
     * Set by initialize; bubbles whose member_id matches neither id are skipped when copying into
     * BubbleControlData.
     */
    private var selfId: String? = null
    private var otherId: String? = null
    /**
     * Grows on each successful first load or requestBubbleList call and is not cleared in this
     * class, so cacheBubbleFiles walks every entry added so far.
     */
    private val bubbleList: ArrayList<MsgBubbleInfoData> = arrayListOf()

    private var listener: BubbleListener? = null


    interface BubbleListener {
        fun onStart()
        fun onSuccess()
        fun onError()
        /**
         * onFinished follows a refresh and onDownloadFinished follows a first load; the defaults
         * let a listener ignore either.
         */
        fun onFinished() = Unit

        fun onDownloadFinished() = Unit
    }

    fun initialize(selfId: String, otherId: String, refresh: Boolean = false) {
        val ids = arrayListOf<String>()
        this.selfId = selfId
        this.otherId = otherId
        ids.add(selfId)
        ids.add(otherId)

        // A refresh keeps the current bubble control data and resets only wreath data, since
        // applyWreathUpdates rewrites just the wreath fields.
        if (!refresh) {
            BubbleControlData.resetBubbleControlData()
        }
        BubbleControlData.resetWreathControlData()

        listener?.onStart()

        requestBubblesByIds(ids, refresh)
    }

    private fun requestBubblesByIds(ids: ArrayList<String>, refresh: Boolean) {
        ApiManager.getInstance().getChatSkins(ids).enqueue(object : Callback<ArrayList<MsgBubbleInfoData>> {
            override fun onResponse(
                call: retrofit2.Call<ArrayList<MsgBubbleInfoData>>?,
                response: Response<ArrayList<MsgBubbleInfoData>>?
            ) {
                // A null body or empty list reports onError, the same as an HTTP failure.
                if (response?.isSuccessful() == true) {
                    val bubbles = response.body()
                    if (!bubbles.isNullOrEmpty()) {
                        if (refresh) {
                            applyWreathUpdates(bubbles)
                        } else {
                            bubbleList.addAll(bubbles)
                            cacheBubbleFiles()
                        }
                    } else {
                        listener?.onError()
                    }
                } else {
                    listener?.onError()
                }
            }

            override fun onFailure(call: retrofit2.Call<ArrayList<MsgBubbleInfoData>>?, t: Throwable?) {
                listener?.onError()
            }
        })
    }


    private fun cacheBubbleFiles() {
        val urls = arrayListOf<String>()
        val destDirs = arrayListOf<String>()
        val allUrls = arrayListOf<String>()
        val extensions = arrayListOf<String>()
        // Self takes send_bg_url and the other member takes receive_bg_url, so one skin list
        // yields both sender and receiver images.
        bubbleList.forEach { bubble ->
            if (bubble.member_id == selfId) {
                // 缓存到泡泡
                BubbleControlData.selfBubleUrl = bubble.send_bg_url
                BubbleControlData.selfWreathUrl = bubble.decorate
                BubbleControlData.selfWreathSvgaName = bubble.svga_name
                // The colour is copied only when BubbleControlData accepts it; otherwise the
                // previous colour stays.
                if (BubbleControlData.checkIsValidColor(bubble.color)) {
                    BubbleControlData.selfMsgTextColor = bubble.color!!
                }
                bubble.send_bg_url?.let {
                    urls.add(it)
                }
                bubble.send_bg_url?.let {
                    allUrls.add(it)
                }

            } else if (bubble.member_id == otherId) {
                // 缓存到泡泡
                BubbleControlData.otherBubleUrl = bubble.receive_bg_url
                BubbleControlData.otherWreathUrl = bubble.decorate
                BubbleControlData.otherWreathSvgaName = bubble.svga_name
                if (BubbleControlData.checkIsValidColor(bubble.color)) {
                    BubbleControlData.otherMsgTextColor = bubble.color!!
                }
                bubble.receive_bg_url?.let {
                    urls.add(it)
                }
                bubble.receive_bg_url?.let {
                    allUrls.add(it)
                }
            }
            destDirs.add(DownloadHelper.bubbleDir)
            extensions.add(DownloadHelper.imageExtension)
        }

        // Counts completed downloads; success is reported once it equals the number of URLs, e.g.
        // two URLs need two onCompleted calls.
        var flag = 0
        // With nothing to download, success is reported at once so the listener still gets
        // onSuccess and onDownloadFinished.
        if (allUrls.isEmpty()) {
            listener?.onSuccess()
            listener?.onDownloadFinished()
            return
        }

        // Each URL is also passed as its own file name, and downloads are queued one by one rather
        // than together.
        DownloadHelper().enqueueDownloads(
            urls = urls,
            folderPaths = destDirs,
            fileNames = allUrls,
            types = extensions,
            downloadTogether = false,
            callback = object : DownloadHelper.EmptyDownloadCallback() {
                // A failed download reports onError without advancing the counter, so that batch
                // does not reach onSuccess.
                override fun onError(task: BaseDownloadTask?, url: String?, soFar: Int, e: Throwable?) {
                    listener?.onError()
                }

                override fun onCompleted(task: BaseDownloadTask?, url: String?, file: File) {
                    flag++
                    if (flag == allUrls.size) {
                        listener?.onSuccess()
                        listener?.onDownloadFinished()
                    }
                }
            },
        )
    }

    /**
     * Queues send images first, then receive images for the same skins, and reports nothing to the
     * listener.
     */
    private fun cacheBodyBubbleFiles(bubbles: ArrayList<MsgBubbleInfoData>) {
        val urls = arrayListOf<String>()
        val destDirs = arrayListOf<String>()
        val allUrls = arrayListOf<String>()
        val extensions = arrayListOf<String>()

        // Indices below bubbles.size take send_bg_url and the rest wrap with i % bubbles.size to
        // take receive_bg_url, e.g. three skins give i 0–2 as send and i 3–5 as receive for skins
        // 0–2.
        for (i in 0 until bubbles.size * 2) {
            if (i < bubbles.size) {
                val bubble = bubbles[i]
                bubble.send_bg_url?.let {
                    urls.add(it)
                }
                bubble.send_bg_url?.let {
                    allUrls.add(it)
                }
            } else {
                val bubble = bubbles[i % bubbles.size]
                bubble.receive_bg_url?.let {
                    urls.add(it)
                }
                bubble.receive_bg_url?.let {
                    allUrls.add(it)
                }
            }
            destDirs.add(DownloadHelper.bubbleDir)
            extensions.add(DownloadHelper.imageExtension)
        }

        DownloadHelper().enqueueDownloads(
            urls = urls,
            folderPaths = destDirs,
            fileNames = allUrls,
            types = extensions,
            downloadTogether = false,
            callback = object : DownloadHelper.EmptyDownloadCallback() {
                override fun onCompleted(task: BaseDownloadTask?, url: String?, file: File) {

                }
            },
        )
    }

    /**
     * Adds the full skin list to bubbleList and hands image caching to ThreadUtils.runAsync;
     * failures and empty results are dropped without calling the listener.
     */
    fun requestBubbleList() {
        ApiManager.getInstance().getSkinList().enqueue(object : Callback<ArrayList<MsgBubbleInfoData>> {
            override fun onResponse(
                call: retrofit2.Call<ArrayList<MsgBubbleInfoData>>?,
                response: Response<ArrayList<MsgBubbleInfoData>>?
            ) {
                if (response?.isSuccessful() == true) {
                    val bubbles = response.body()
                    if (!bubbles.isNullOrEmpty()) {
                        bubbleList.addAll(bubbles)

                        ThreadUtils.runAsync(runnable = {
                            cacheBodyBubbleFiles(bubbles)
                        })
                    }
                }
            }

            override fun onFailure(call: retrofit2.Call<ArrayList<MsgBubbleInfoData>>?, t: Throwable?) {

            }
        })
    }

    /**
     * Must be set before initialize, or onStart and the later results are not delivered.
     */
    fun setBubbleListener(requestBubbleLisenter: BubbleListener) {
        listener = requestBubbleLisenter
    }


    /**
     * Refresh path: only wreath URL and SVGA name change, leaving bubble images and colours as
     * they were.
     */
    private fun applyWreathUpdates(wreathStatus: ArrayList<MsgBubbleInfoData>?) {
        if (!wreathStatus.isNullOrEmpty()) {
            wreathStatus.forEach { bubble ->
                if (bubble.member_id == selfId) {
                    BubbleControlData.selfWreathUrl = bubble.decorate
                    BubbleControlData.selfWreathSvgaName = bubble.svga_name
                } else if (bubble.member_id == otherId) {
                    BubbleControlData.otherWreathUrl = bubble.decorate
                    BubbleControlData.otherWreathSvgaName = bubble.svga_name
                }
            }
            listener?.onSuccess()
            listener?.onFinished()
        } else {
            listener?.onError()
        }
    }
}
