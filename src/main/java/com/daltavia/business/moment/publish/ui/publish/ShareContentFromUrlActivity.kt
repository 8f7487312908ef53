/*
 * Lets the user paste a shared link, fetches the link's parsed content from a remote endpoint,
 * downloads its media into public storage and then opens the publish page. Tapping next asks for
 * storage permission, shows the loading view and calls testGetUrl. The OkHttp callback for that
 * request parses the body into PublishShareReturenBean and passes it to downloadData. downloadData
 * either downloads one type-1 resource as a video or downloads every resource as a batch, then
 * navigates. OkHttp callbacks run on a background thread, so feedback goes through showToast,
 * which runs on the UI thread and also hides the loading view.
 */
package com.daltavia.business.moment.publish.ui.publish

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import com.daltavia.common.utils.StringUtils
import com.app.business.common.media.download.manager.file.FileDownloader
import com.app.business.common.media.scan.MediaScanner
import app.util.ToastUtils
import router.Router as ActivityInjector
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.liulishuo.filedownloader.BaseDownloadTask
import com.luck.picture.lib.entity.LocalMedia
import com.yanzhenjie.permission.Action
import com.yanzhenjie.permission.AndPermission
import com.yanzhenjie.permission.runtime.Permission
import com.daltavia.business.moment.publish.R
import com.daltavia.business.moment.publish.bean.PublishShareReturenBean
import com.daltavia.business.moment.publish.ui.publish.view.PublishBannerView
import com.daltavia.core.uikit.view.UiKitLoadingView
import com.daltavia.core.uikit.view.UiKitTitleBar
import com.daltavia.core.uikit.view.stateview.StateButton
import java.io.File
import java.io.IOException
import java.net.URLEncoder
import java.util.concurrent.TimeUnit
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * 第三方社交软件内容分享到发布动态页面
 */
class ShareContentFromUrlActivity : AppCompatActivity() {

    private val TAG: String = ShareContentFromUrlActivity::class.java.simpleName

    /**
     * 下载数据
     */
    private fun downloadData(returenBean: PublishShareReturenBean?) {
        // Rejects a null bean, and a bean that has neither content nor any resources.
        if (returenBean == null || (StringUtils.isEmpty(returenBean.content) && (returenBean.resource == null || returenBean.resource!!.isEmpty()))) {
            showToast("请输入有效链接")
            return
        }

        // Files go under DCIM/DaltaVia/share in public external storage, which is why the storage
        // permission is requested first.
        val shareDirectory =
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
                .toString() + File.separator + "DaltaVia" + File.separator + "share"

        val resource = returenBean.resource
        var localMediaList = arrayListOf<LocalMedia>()

        // 没有资源时直接跳转，否则下载视频或图片
        if (resource == null || resource.isEmpty()) {
            startToPublishPage(returenBean)
            return
        }

        var index: Int = 0

        // The first resource with type 1 wins: only that file is downloaded, with a timestamp
        // name, and the return below stops the remaining resources from being handled.
        for (res in resource) {
            if (res.type == 1) {
                FileDownloader.download(
                    res.url, shareDirectory, System.currentTimeMillis().toString(),
                    FileDownloader.fileType(), object : FileDownloader.DownloadListener() {

                        override fun onError(task: BaseDownloadTask?, url: String?, code: Int, throwable: Throwable?) {
                            showToast(throwable?.message)
                        }

                        override fun onComplete(task: BaseDownloadTask?, url: String?, file: File) {
                            // Only videoPath is filled on this path; localMedia stays null.
                            returenBean.videoPath = file.absolutePath
                            sendBroadcast(
                                Intent(
                                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                    Uri.parse("file://" + file)
                                )
                            )
                            startToPublishPage(returenBean)
                        }
                    })
                return
            }
        }


        // Builds the per-item lists that downloadList takes. Urls and save names are added only
        // for non-null urls; directories and types are added for every resource. A save name is
        // the current millis plus the name list's size, e.g. "T_0", "T_1", so names made in the
        // same millisecond still differ.
        val shareImgUrls = arrayListOf<String>()
        val shareSaveNames = arrayListOf<String>()
        val shareDestFileDirs = arrayListOf<String>()
        val fileTypes = arrayListOf<Int>()
        for (res in resource) {
            res.url?.let {
                shareImgUrls.add(it)
            }

            res.url?.let {
                shareSaveNames.add(System.currentTimeMillis().toString() + "_" + shareSaveNames.size)
            }

            shareDestFileDirs.add(shareDirectory)

            // Type 0 is downloaded as an image and any other type as a plain file; no type-1
            // resource reaches this loop.
            if (res.type == 0)
                fileTypes.add(FileDownloader.imageType)
            else
                fileTypes.add(FileDownloader.fileType())
        }

        FileDownloader.downloadList(shareImgUrls,
            shareDestFileDirs,
            shareSaveNames,
            fileTypes, true, object : FileDownloader.DownloadListener() {

                override fun onError(task: BaseDownloadTask?, url: String?, code: Int, throwable: Throwable?) {
                    showToast(throwable?.message)
                }

                override fun onComplete(task: BaseDownloadTask?, url: String?, file: File) {
                    val localMedia = LocalMedia()
                    localMedia.path = file.absolutePath
                    // Every downloaded item is labelled image/png, whatever its real format.
                    localMedia.mimeType = "image/png"
                    localMediaList.add(localMedia)
                    MediaScanner.scanFile(this@ShareContentFromUrlActivity, file)
                    // Opens the publish page once the count of completed downloads equals
                    // the number of urls queued for download.
                    if (++index == shareImgUrls.size) {
                        returenBean.localMedia = localMediaList
                        startToPublishPage(returenBean)
                    }
                }
            })
    }

    /**
     * banner处理
     */
    private fun initBanner() {
        // Three bundled drawables make up the rotating banner.
        val bannerArr = arrayOf<Int?>(
            R.drawable.moment_publish_share_banner_1,
            R.drawable.moment_publish_share_banner_2,
            R.drawable.moment_publish_share_banner_3
        )

        findViewById<PublishBannerView>(R.id.bannerView).setBannerData(bannerArr)
    }

    /**
     * 事件监听处理
     */
    private fun initListener() {
        findViewById<StateButton>(R.id.btNext).setOnClickListener {
            // Only the granted case is handled; if permission is denied, nothing happens.
            AndPermission.with(this).runtime().permission(Permission.Group.STORAGE).onGranted(object : Action<MutableList<String>> {
                override fun onAction(permissions: MutableList<String>?) {
                    findViewById<UiKitLoadingView>(R.id.publishShareLoading).show()
                    testGetUrl()
                }
            }).start()
        }

        findViewById<EditText>(R.id.shareUrlEditText).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Enables next only when the trimmed text is non-empty, so input of only spaces
                // keeps it disabled.
                findViewById<StateButton>(R.id.btNext).isEnabled =
                    findViewById<EditText>(R.id.shareUrlEditText).text.trim().isNotEmpty()

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

        })
    }

    /**
     * 页面初始化
     */
    private fun initView() {
        findViewById<UiKitTitleBar>(R.id.titleBar).setMiddleTitle("分享内容").getLeftImg()
            .setOnClickListener {
                finish()
            }
        initBanner()
        initListener()
    }

    /**
     * 切换到主线程并显示Toast
     */
    private fun showToast(msg: String?) {
        // Callers include network and download callbacks, so UI work is moved to the main thread
        // here.
        runOnUiThread {
            findViewById<UiKitLoadingView>(R.id.publishShareLoading).hide()
            ToastUtils.show(msg)
        }
    }

    /**
     * 跳转到动态发布页面
     */
    private fun startToPublishPage(returenBean: PublishShareReturenBean?) {
        // Passes the bean to the publish route under the key share_return_bean, then returns
        // RESULT_OK with this activity's launching intent and closes it.
        ActivityInjector.navigate(
            "/moment/publish", "share_return_bean" to returenBean
        )
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    /**
     * 获取url接口并解析
     */
    private fun testGetUrl() {
        // The trimmed input is URL-encoded as UTF-8 so that its own ? & = characters can't break
        // the query string.
        val url =
            "https://magic-api.example/api/getContent?url=" + URLEncoder.encode(
                findViewById<EditText>(R.id.shareUrlEditText).text.trim().toString(),
                "UTF-8"
            )

        val request = Request.Builder()
            .url(url)
            .build()

        // A new client is built for every request, with 30-second connect, read and write
        // timeouts.
        val client = OkHttpClient.Builder()
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .connectTimeout(30, TimeUnit.SECONDS)
            .build()

        val call = client.newCall(request)

        call.enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                showToast(e.message)
            }

            override fun onResponse(call: Call, response: Response) {
                if (response.isSuccessful) {
                    // Gson returns null for a null body, and downloadData then shows the
                    // invalid-link toast. Malformed JSON shows the parser message and stops here.
                    var returenBean = try {
                        Gson().fromJson(
                            response.body()?.string(),
                            PublishShareReturenBean::class.java
                        )
                    } catch (e: JsonParseException) {
                        showToast(e.message)
                        return
                    }
                    downloadData(returenBean)
                } else {
                    // Closes the unread response before reporting the HTTP status message.
                    response.close()
                    showToast(response.message())
                }
            }

        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.moment_publish_activity_share_content_from_url)

        ActivityInjector.inject(this)

        initView()
    }

    override fun onPause() {
        super.onPause()
        // Banner auto-scroll runs only while the page is in the foreground; onResume starts it
        // again.
        findViewById<PublishBannerView>(R.id.bannerView).stopScroll()
    }

    override fun onResume() {
        super.onResume()
        findViewById<PublishBannerView>(R.id.bannerView).startAutoScroll()
    }

}
