/*
 * Shows a medal icon in an ImageView and opens the medal's web page when it is tapped.
 * bindMedalIcon picks the wallet or the normal icon URL, and hides the view when either the view
 * or the URL is missing. For the wallet variant it loads a bitmap and widens the view to the
 * image's aspect ratio on an 18dp basis. fetchMedalFromServer only logs and reports failure, and
 * showMedalPage routes to the webview page with fixed parameters.
 */
package com.daltavia.ui.abtest.medal.util

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.widget.ImageView

import com.daltavia.ui.abtest.medal.bean.MedalBean

import com.daltavia.common.utils.DensityUtils as ScreenUtil
import text.TextUtil
import com.daltavia.common.utils.ActivityUtils as ContextUtil
import app.image.GlideImageLoader as ImageLoader
import app.image.BitmapCallback as ImageCallback
import router.Router

/**
 *  描述：徽章工具类
 */
object MedalUtil {

    private val tag: String = "MedalUtil"

    /**
     * 从服务端获取徽章接口
     *
     * The tree names no endpoint for this.
     */
    @JvmStatic
    fun fetchMedalFromServer(context: Context?, memberId: String?, listener: (Boolean, MedalBean?) -> Unit) {
        Log.i(tag, "getMedalFromServer :: memberId=${memberId}")
        // Always reports failure with no medal, synchronously, so callers never receive a
        // MedalBean from here.
        listener.invoke(false, null)
    }

    @JvmOverloads
    @JvmStatic
    fun bindMedalIcon(context: Context?, medal: MedalBean?, medalImage: ImageView?, maxWidth: Int?, radius: String?, needClick: Boolean = true, isVipWalletHead: Boolean = false) {
        val url = if (isVipWalletHead) {
            medal?.wallet_icon_url
        } else {
            medal?.icon_url
        }
        if (medalImage != null && !TextUtil.isEmpty(url)) {
            medalImage.visibility = View.VISIBLE
            if (isVipWalletHead) {
                val layoutParams = medalImage.layoutParams
                // The wallet icon only loads when a context is given and ActivityUtils judges it
                // valid; otherwise the view stays visible with no new image set.
                if (context?.let { ContextUtil.isValid(it) } == true) {
                    ImageLoader.loadBitmap(medalImage.context, url, callback = object : ImageCallback {
                        override fun onBitmapReady(bitmap: Bitmap?) {
                            if (bitmap != null) {
                                val bitmapW = bitmap.width
                                val bitmapH = bitmap.height
                                if (layoutParams != null) {
                                    // Width scales an 18dp height by the bitmap's aspect ratio,
                                    // e.g. a 60x20 bitmap gives 3 times dpToPx(18); the layout
                                    // params were captured before the asynchronous load.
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

        // The listener is attached even when the view was hidden or has no icon; showMedalPage
        // then returns early if web_url is empty.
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
        Router.build("/webview").apply {
            withParam("page_url", url)
            withParam("appbar_type", -1)
            withParam("flag_is_translucent", true)
        }.navigate()
    }
}
