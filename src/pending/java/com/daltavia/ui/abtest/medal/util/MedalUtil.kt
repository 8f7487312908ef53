package com.daltavia.ui.abtest.medal.util

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.abtest.medal.bean.MedalBean

import com.network.api.ApiService
import com.core.common.utils.device.ScreenUtil
import text.TextUtil
import com.core.common.utils.device.ContextUtil
import com.core.common.network.http.HttpManager
import api.callback.ResponseCallback
import app.util5.ImageLoader
import com.core.common.image.loader.ImageCallback
import router.Router
import retrofit2.Call

/**
 *  描述：徽章工具类
 */
object MedalUtil {

    private val tag: String = "MedalUtil"

    /**
     * 从服务端获取徽章接口
     */
    @JvmStatic
    fun fetchMedalFromServer(context: Context?, memberId: String?, listener: (Boolean, MedalBean?) -> Unit) {
        Log.i(tag, "getMedalFromServer :: memberId=${memberId}")
        HttpManager.instance.create(ApiService::class.java).getMemberMedal(memberId)
                .enqueue(object : ResponseCallback<MedalBean?>() {
                    override fun onApiError(call: Call<ResponseBaseBean<MedalBean?>>, result: ApiResult?) {
                        Log.i(tag, "getMedalFromServer onError:: result=${result}")
                        listener.invoke(false, null)
                    }

                    override fun onRequestFailed(call: Call<ResponseBaseBean<MedalBean?>>, t: Throwable) {
                        Log.i(tag, "getMedalFromServer onFail:: t=${t.message}")
                        listener.invoke(false, null)
                    }

                    override fun onSuccess(call: Call<ResponseBaseBean<MedalBean?>>, data: MedalBean?) {
                        Log.i(tag, "getMedalFromServer onSuccess:: data=${data}")
                        // A successful response with a null body is reported as failure, so
                        // callers can trust a true flag to come with a non-null medal.
                        listener.invoke(data != null, data)
                    }
                })
    }

    @JvmOverloads
    @JvmStatic
    fun bindMedalIcon(context: Context?, medal: MedalBean?, medalImage: ImageView?, maxWidth: Int?, radius: String?, needClick: Boolean = true, isVipWalletHead: Boolean = false) {
        // The wallet head uses its own icon field; if that one is empty the view is hidden even
        // when icon_url is set.
        val url = if (isVipWalletHead) {
            medal?.wallet_icon_url
        } else {
            medal?.icon_url
        }
        if (medalImage != null && !TextUtil.isEmpty(url)) {
            medalImage.visibility = View.VISIBLE
            if (isVipWalletHead) {
                val layoutParams = medalImage.layoutParams
                // The bitmap load only starts for a valid context; otherwise the view is made
                // visible but nothing is loaded into it.
                if (context?.let { ContextUtil.isValid(it) } == true) {
                    ImageLoader.loadBitmap(medalImage.context, url, callback = object : ImageCallback {
                        override fun onLoaded(bitmap: Bitmap?) {
                            if (bitmap != null) {
                                val bitmapW = bitmap.width
                                val bitmapH = bitmap.height
                                if (layoutParams != null) {
                                    // Width keeps the bitmap's aspect ratio at a fixed 18dp
                                    // height, e.g. a 60x20 bitmap gives 18dp * 3 = 54dp wide.
                                    layoutParams.width = (ScreenUtil.dpToPx(18).toFloat() * (bitmapW.toFloat() / bitmapH)).toInt()
                                }
                                medalImage.layoutParams = layoutParams
                                medalImage.setImageBitmap(bitmap)
                            }
                        }
                    })
                }
            } else {
                ImageLoader.loadImage(medalImage, url)
            }
        } else {
            medalImage?.visibility = View.GONE
        }

        // The click listener is set even when the medal has no icon and the view is hidden;
        // showMedalPage ignores an empty web_url.
        if (needClick) {
            medalImage?.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    showMedalPage(context, medal?.web_url)
                }
            })
        }
    }

    /**
     * 徽章H5说明页
     * @param context Context?
     * @param url String?
     */
    fun showMedalPage(context: Context?, url: String?) {
        Log.i(tag, "showMedalPage :: webUrl=${url}")
        if (TextUtil.isEmpty(url)) {
            return
        }
        // Opens the web page route with the app bar type set to -1 and a translucent flag, passing
        // the medal's web_url.
        Router.build("/webview").apply {
            withParam("page_url", url)
            withParam("appbar_type", -1)
            withParam("flag_is_translucent", true)
        }.navigate()
    }
}
