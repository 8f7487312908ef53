/*
 * Fetches a member's medal from the server, shows its icon in an ImageView and opens its web page
 * on click. fetchMedal reports an API error, a network failure or a null body as (false, null).
 * loadMedalIcon picks the wallet or the regular icon URL, and hides the view when there is no
 * usable URL. In wallet mode it loads a bitmap and rescales the view width to match the icon's
 * aspect ratio. A click routes the medal's web URL to the webview page and reports the click to
 * Sensors analytics.
 */
package ui.medal

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import api.ApiService
import api.callback.ResponseCallback
import app.image.GlideImageLoader
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import com.daltavia.core.common.api.ApiResult
import com.daltavia.core.common.api.ResponseBaseBean
import com.daltavia.ui.abtest.medal.bean.MedalBean
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DensityUtils
import network.ApiClientManager
import retrofit2.Call
import router.Router
import text.isNullOrBlankLiteral

/**
 * 头衔助手类
 */
object MedalHelper {

    private val TAG: String = MedalHelper::class.java.simpleName

    /**
     * 从服务器获取头衔数据
     *
     * @param context  activity
     * @param memberId 对方id
     * @param listener 获取头衔回调
     */
    @JvmStatic
    fun fetchMedal(context: Context?, memberId: String?, listener: (Boolean, MedalBean?) -> Unit) {
        Log.i(TAG, "getMedalFromServer :: memberId=$memberId")
        ApiClientManager.instance.getService(ApiService::class.java)
            .getMemberBadge(memberId)
            .enqueue(object : ResponseCallback<MedalBean>() {

                override fun onApiError(call: Call<ResponseBaseBean<MedalBean>>, result: ApiResult?) {
                    Log.i(TAG, "getMedalFromServer onError:: result=$result")
                    listener.invoke(false, null)
                }

                override fun onRequestFailed(call: Call<ResponseBaseBean<MedalBean>>, t: Throwable) {
                    Log.i(TAG, "getMedalFromServer onFail:: t=${t.message}")
                    listener.invoke(false, null)
                }

                override fun onSuccess(call: Call<ResponseBaseBean<MedalBean>>, bean: MedalBean?) {
                    // A successful call with a null bean still reaches the listener as a failure.
                    listener.invoke(bean != null, bean)
                }
            })
    }

    /**
     * 加载头衔icon
     *
     * @param imageView 头衔icon
     * @param medalBean 头衔信息
     * @param context   activity
     * @param isWallet  是否在钱包页面显示
     * @param clickable 设置item是否点击
     */
    @JvmStatic
    fun loadMedalIcon(
        context: Context?,
        medalBean: MedalBean?,
        imageView: ImageView?,
        extra: Int?,
        text: String?,
        clickable: Boolean = true,
        isWallet: Boolean = false,
    ) {
        (if (isWallet) medalBean?.wallet_icon_url else medalBean?.icon_url)
            .let { url ->
                if (imageView == null || url.isNullOrBlankLiteral()) {
                    // A missing view or blank URL hides the icon; with a null view the
                    // click-listener step below does nothing either.
                    imageView?.visibility = View.GONE
                } else {
                    imageView.visibility = View.VISIBLE
                    if (isWallet) {
                        // Wallet icons load as bitmaps so the view can be resized to the image's
                        // proportions before display; nothing loads if context is null or
                        // ActivityUtils.isAlive reports false.
                        imageView.layoutParams.let { params ->
                            context?.let { ctx ->
                                if (ActivityUtils.isAlive(ctx)) {
                                    GlideImageLoader.loadBitmapFromUrlWithOptions(
                                        imageView.context,
                                        url,
                                        callback = { bitmap -> scaleIconBitmap(params, imageView, bitmap) }
                                    )
                                }
                            }
                        }
                    } else {
                        GlideImageLoader.loadUrlIntoViewWithRes(imageView, url)
                    }
                }
            }
        // The listener is set even when the icon is hidden, and clickable false leaves any earlier
        // listener in place.
        if (clickable) {
            imageView?.setOnClickListener { view -> onMedalClick(context, medalBean, view) }
        }
    }

    /**
     * 设置头衔图标
     */
    fun scaleIconBitmap(layoutParams: ViewGroup.LayoutParams?, imageView: ImageView, bitmap: Bitmap?) {
        bitmap?.let {
            val iconWidth = it.width
            val iconHeight = it.height
            // Width is dp2px(18) times the width/height ratio; for example, a 60x20 bitmap gives
            // dp2px(18) * 3.0.
            layoutParams?.width = (DensityUtils.dp2px(18) * (iconWidth.toFloat() / iconHeight)).toInt()
            imageView.layoutParams = layoutParams
            imageView.setImageBitmap(bitmap)
        }
    }

    /**
     * 头衔点击事件处理
     */
    @SensorsDataInstrumented
    private fun onMedalClick(context: Context?, memberBean: MedalBean?, view: View) {
        showMedalPage(context, memberBean?.web_url)
        // The click is reported to analytics after navigation to the page starts.
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * 打开头衔浏览页面
     */
    fun showMedalPage(context: Context?, webUrl: String?) {
        Log.i(TAG, "showMedalPage :: webUrl=$webUrl")
        // A null or blank-like URL opens nothing.
        if (webUrl.isNullOrBlankLiteral()) {
            return
        }
        // Opens the webview route with the medal page URL, appbar type -1 and the translucent flag
        // as route parameters.
        Router.build2("/webview")
            .addParameter("page_url", webUrl)
            .addParameter("appbar_type", -1)
            .addParameter("flag_is_translucent", true)
            .execute()
    }
}
