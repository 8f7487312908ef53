/*
 * Fetches profile skin themes from ApiManager and downloads their background images through
 * DownloadHelper. Once every image of the first returned theme has completed, it writes that
 * theme's URLs, skin id and colors into the shared ThemeControlData. refreshTheme resets
 * ThemeControlData and requests themes for targetId, and requestThemes calls onReset, then either
 * starts the downloads or reports onFailure2 to the ThemeRequestListener. On lifecycle start the
 * manager refreshes when its stored themeId differs from ThemeControlData.theme_id.
 * fetchProfileTheme separately pre-downloads the home and friend backgrounds of every profile skin
 * without touching ThemeControlData.
 */
package com.daltavia.ui.member_detail.manager

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import api.ApiManager
import com.liulishuo.filedownloader.BaseDownloadTask
import com.daltavia.ui.member_detail.model.ThemeControlData
import com.daltavia.ui.member_detail.model.ThemeData
import app.common2.DownloadHelper
import java.io.File
import kotlin.jvm.internal.Ref
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * 个人主页主题控制类
 */
class ThemeManager : LifecycleObserver {
    /**
     * The only id refreshTheme sends; when it is unset, the request carries an empty id list.
     */
    private var targetId: String? = null
    private var requestListener: ThemeRequestListener? = null
    /**
     * Skin id that ThemeDownloadListener last wrote to ThemeControlData; it stays 0 until then and
     * is compared in onManagerStart.
     */
    private var themeId = 0

    /**
     * 下载全部主题的背景图片
     */
    private fun downloadCycledThemeImages(themeDatas: ArrayList<ThemeData>) {
        //文件URL地址
        val urls = ArrayList<String>()

        val targets = ArrayList<String>()

        //文件名
        val filenames = ArrayList<String>()

        //目录名
        val paths = ArrayList<String>()

        val len = themeDatas.size
        //遍历获取文件地址
        for (i in 0 until len * 2) {
            // Makes two passes over the themes: indices below len take home backgrounds, and later
            // ones take the friend background of theme i % len. Example: 3 themes run i = 0..5,
            // and i = 4 reads theme 1's mk_friend_bg_url.
            if (i < themeDatas.size) {
                themeDatas[i].home_bg_url?.let {
                    urls.add(it)
                }
                themeDatas[i].home_bg_url?.let {
                    targets.add(it)
                }
            } else {
                val index = i % len
                themeDatas[index].let {
                    it.mk_friend_bg_url?.let { url ->
                        urls.add(url)
                    }
                    it.mk_friend_bg_url?.let { url ->
                        targets.add(url)
                    }
                }
            }

            filenames.add(DownloadHelper.themeDir)
            paths.add(DownloadHelper.imageExtension)
        }

        //执行下载队列
        DownloadHelper().enqueueDownloads(urls, filenames, targets, paths, false, ThemeNoopDownloadListener())
    }

    /**
     * 下载首个主题的图片，全部完成后保存主题配置
     */
    private fun downloadThemeImages(themeDatas: ArrayList<ThemeData>) {
        //文件URL地址
        val urls = ArrayList<String>()

        val targets = ArrayList<String>()

        //文件名
        val filenames = ArrayList<String>()

        //目录名
        val paths = ArrayList<String>()

        //遍历获取文件地址
        themeDatas[0].let {
            // Only the first theme is used: its home background, then its friend background, each
            // skipped when null.
            it.home_bg_url?.let { _url ->
                urls.add(_url)
            }

            it.home_bg_url?.let { _url ->
                targets.add(_url)
            }

            filenames.add(DownloadHelper.themeDir)
            paths.add(DownloadHelper.imageExtension)

            it.mk_friend_bg_url?.let { _url ->
                urls.add(_url)
            }

            it.mk_friend_bg_url?.let { _url ->
                targets.add(_url)
            }

            filenames.add(DownloadHelper.themeDir)
            paths.add(DownloadHelper.imageExtension)
        }

        //执行下载队列
        val counter = Ref.IntRef()
        // All tasks of this queue share the counter, so the listener can tell when the last one
        // completes. With two non-null URLs, ThemeControlData is written after the second
        // completion.
        DownloadHelper().enqueueDownloads(urls, filenames, targets, paths, false, ThemeDownloadListener(counter, urls, themeDatas[0], this))
    }

    /**
     * 接口请求主题配置
     */
    private fun requestThemes(ids: ArrayList<String>) {
        //重置主题数据
        requestListener?.onReset()
        // Runs after onReset, so with the default listener ThemeControlData stays reset until
        // every image of the first theme has downloaded.
        ApiManager.getInstance().getSkinProfiles(ids)
            .enqueue(object : Callback<ArrayList<ThemeData>> {
                override fun onFailure(call: Call<ArrayList<ThemeData>>?, t: Throwable?) {
                    requestListener?.onFailure2()
                }

                override fun onResponse(
                    call: Call<ArrayList<ThemeData>>?,
                    response: Response<ArrayList<ThemeData>>?
                ) {
                    if (null != response && response.isSuccessful) {
                        val themeDatas: ArrayList<ThemeData>? = response.body()
                        // A null or empty body is treated like a failed request.
                        if (!themeDatas.isNullOrEmpty()) {
                            downloadThemeImages(themeDatas)
                        } else {
                            requestListener?.onFailure2()
                        }
                    } else {
                        requestListener?.onFailure2()
                    }
                }
            })
    }

    /**
     * 请求配置完成时回调接口
     */
    open class ThemeRequestListener {
        /**
         * 请求失败
         */
        open fun onFailure2() {
            // The default failure handling clears ThemeControlData; an override that skips super
            // keeps whatever values were already set.
            ThemeControlData.resetThemeControlData()
        }

        /**
         * 重置主题配置
         */
        open fun onReset() {
            ThemeControlData.resetThemeControlData()
        }

        /**
         * 拉取主题配置信息并缓存成功
         */
        open fun onSuccess() {

        }
    }

    /**
     * 设置回调
     */
    fun setRequestListener(requestThemeLisenterImpl: ThemeRequestListener) {
        requestListener = requestThemeLisenterImpl
    }

    fun setTargetId(targetId: String) {
        this.targetId = targetId
    }

    /**
     * 重新获取图片，并缓存图片到本地
     */
    fun refreshTheme() {
        // Resets here as well as in onReset, so the shared data is cleared even when no listener
        // is set.
        ThemeControlData.resetThemeControlData()

        val ids = ArrayList<String>()
        targetId?.let { ids.add(it) }
        requestThemes(ids)
    }

    /**
     * 获取是否匹配主题
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onManagerStart() {
        // Called on ON_START only once this observer is added to a Lifecycle. It refreshes when
        // ThemeControlData.theme_id no longer matches the id this manager last applied, and if
        // both are 0 it does not refresh.
        if (themeId != ThemeControlData.theme_id) {
            refreshTheme()
        }
    }

    fun fetchProfileTheme() {
        // Failures are ignored and nothing is reported to requestListener; a non-empty list only
        // pre-downloads images and never updates ThemeControlData.
        ApiManager.getInstance().getSkinListByType("profile", false)
            .enqueue(object : Callback<ArrayList<ThemeData>> {
                override fun onFailure(call: Call<ArrayList<ThemeData>>?, t: Throwable?) {
                }

                override fun onResponse(
                    call: Call<ArrayList<ThemeData>>?,
                    response: Response<ArrayList<ThemeData>>?
                ) {
                    if (null != response && response.isSuccessful) {
                        val themeDatas: ArrayList<ThemeData>? = response.body()
                        if (!themeDatas.isNullOrEmpty()) {
                            downloadCycledThemeImages(themeDatas)
                        }
                    }
                }
            })
    }

    class ThemeDownloadListener(
        val counter: Ref.IntRef,
        val urls: ArrayList<String>,
        val themeData: ThemeData,
        val manager: ThemeManager
    ) : DownloadHelper.EmptyDownloadCallback() {

        /**
         * Any failed task reports onFailure2, which by default resets ThemeControlData.
         */
        override fun onError(task: BaseDownloadTask?, path: String?, errorCode: Int, e: Throwable?) {
            manager.requestListener?.onFailure2()
        }

        override fun onCompleted(task: BaseDownloadTask?, path: String?, file: File) {
            // Counts completed tasks; the theme is applied only when the count reaches urls.size.
            counter.element++
            if ((counter.element) == urls.size) {
                themeData.let {

                    ThemeControlData.apply {
                        home_back_url = it.home_bg_url
                        home_once_svga_url = it.once_svga_url
                        home_loop_svga_url = it.circle_svga_url
                        monologue_back_url = it.mk_friend_bg_url
                        // A null skin_id is stored as 0 in both places. Setting manager.themeId
                        // keeps onManagerStart from refreshing again while the ids match.
                        theme_id = it.skin_id ?: 0
                        manager.themeId = it.skin_id ?: 0

                        // Colors are copied trimmed and only when checkIsValidColor accepts them;
                        // otherwise the earlier value stays.
                        if (checkIsValidColor(it.color)) {
                            textColor = it.color!!.trim()
                        }

                        if (checkIsValidColor(it.profile_font_color)) {
                            home_tag_back_color = it.profile_font_color!!.trim()
                        }

                        if (checkIsValidColor(it.moment_bg_color)) {
                            moment_item_bg_color = it.moment_bg_color!!.trim()
                        }
                    }
                }

                // Reported only after ThemeControlData holds the new theme.
                manager.requestListener?.onSuccess()
            }
        }
    }

    /**
     * Used for pre-downloads whose completion needs no follow-up.
     */
    class ThemeNoopDownloadListener : DownloadHelper.EmptyDownloadCallback() {
        override fun onCompleted(task: BaseDownloadTask?, path: String?, file: File) {
        }

    }
}
