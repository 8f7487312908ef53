/*
 * Sends share requests to WeChat through its OpenSDK, reporting outcomes as ShareEvents to
 * ShareRuntime.lifecycleCallback along with a log line and, on failure, a toast. matches is the
 * entry point: it rejects a null bean and downloads the image with GlideImageLoader when only a
 * URL is given. It then hands the bean to shareWithType, which dispatches on share_type to the
 * text, image, web page or mini program builder. Each builder checks that
 * ShareConfigHolder.context is active and that its key field is present, gets the cached IWXAPI
 * from getWxApi, checks that the app is installed, and sends a SendMessageToWX.Req with a
 * timestamped transaction. The mini program branch first rewrites the page path with a Base64
 * sharePath query built from the configured member id and invite code.
 */
package app.wechat

import android.content.Context
import android.graphics.Bitmap
import android.util.Base64
import app.image.GlideImageLoader
import app.util.ToastUtils
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXImageObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject
import com.tencent.mm.opensdk.modelmsg.WXTextObject
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.daltavia.core.share.R
import com.daltavia.core.share.bean.ShareDataBean
import common.utils.isActive
import share.analytics.ShareEvent
import share.runtime.ShareConfigHolder
import share.runtime.SharePathEncoder
import share.runtime.ShareRuntime
import share.source.ShareSource
import share.type.ShareContentType
import share.type.ShareDirection
import share.type.ShareScope
import text.isNullOrBlankLiteral

/**
 * 微信分享实现类
 */
class WeChatShareHandler : ShareChannelApi {
    /**
     * A lazily created SDK handle shared by all share methods. Only getWxApi assigns it and
     * nothing clears it, so the application context and appId used when it is created stay in use.
     */
    private var wxApi: IWXAPI? = null
    private val tag = WeChatShareHandler::class.java.simpleName

    /**
     * Returns false only for a null bean, true while an image download is pending, and otherwise
     * the result of shareWithType.
     */
    override fun matches(bean: ShareDataBean?): Boolean {
        // A null bean is reported with null type and scene, since there is no bean to read them
        // from.
        bean ?: let {
            ShareRuntime.lifecycleCallback?.bindCallback(
                ShareEvent()
                    .setError("error: share data is null")
                    .setServiceName(getShareChannel())
                    .setType(null).setScene(null)
            )
            ShareRuntime.logger.error(tag, "share :: share data is null")
            ToastUtils.showToastRes(R.string.core_share_common_error_text)
            return false
        }

        val imageURL = bean.image_url
        val hasBitmap = bean.image_bitmap != null
        // A URL counts as usable when isNullOrBlankLiteral is false for it. A bitmap already on
        // the bean always takes precedence over the URL.
        val bitmapURLValid = !imageURL.isNullOrBlankLiteral()
        // load the bitmap first, then share
        if (!hasBitmap && bitmapURLValid) {
            // On the download path the toast is shown before loading starts, and the share itself
            // runs later in the loader's callback.
            ToastUtils.showToastRes(R.string.core_share_common_opening_wx)
            GlideImageLoader.loadBitmapFromUrl(ShareConfigHolder.context, imageURL) { bitmap ->
                if (bitmap != null) {
                    ShareRuntime.logger.info(tag, "share :: calling wx share")
                    // Storing the bitmap on the bean lets shareWithType's branches pick it up as
                    // the image or thumbnail.
                    bean.image_bitmap = bitmap
                    shareWithType(bean)
                } else {
                    // A failed download ends the share here: shareWithType is not called, so no
                    // send is attempted.
                    ShareRuntime.lifecycleCallback?.bindCallback(
                        ShareEvent()
                            .setError("error: load bitmap failed")
                            .setServiceName(getShareChannel())
                            .setType(bean.share_type)
                            .setScene(bean.share_scene)
                    )
                    ShareRuntime.logger.error(tag, "share :: bitmap load failed : $imageURL")
                    ToastUtils.showToastRes(R.string.core_share_common_error_text)
                }
            }
            // Returns true as soon as the download starts, so on this path the caller does not
            // learn the final share result.
            return true
        }

        // Reached when a bitmap is already set or no usable URL exists. In the second case
        // image_bitmap stays null, so an IMG share fails shareImage's check and other types are
        // sent without a thumbnail.
        return shareWithType(bean)
    }

    /**
     * Builds a transaction id from a prefix plus the current epoch milliseconds. For example,
     * prefix "img" at 12345 ms gives "img12345", and a null prefix yields just "12345".
     */
    fun appendTimestamp(value: String?): String {
        return value?.let { value + System.currentTimeMillis() } ?: System.currentTimeMillis().toString()
    }

    /**
     * Returns the cached IWXAPI, creating and registering it on first use. Once the field is set,
     * later calls return it at once without registering again.
     */
    fun getWxApi(context: Context): IWXAPI {
        var value = wxApi
        if (value != null) {
            return value
        }
        // Inside the handler's lock the field is read again, and createWxApi is called only if it
        // is still null.
        value = synchronized(this) {
            wxApi ?: createWxApi(context, this)
        }
        wxApi = value
        val config = ShareConfigHolder.config
        val appId = config.appId
        if (!appId.isNullOrBlankLiteral()) {
            ShareRuntime.logger.info(tag, "getWxApi :: registering app for id = $appId")
            // Any earlier registration is dropped before the configured appId is registered. A
            // false result is only logged, and the instance is still returned.
            wxApi?.unregisterApp()
            val res: Boolean = wxApi?.registerApp(appId) ?: false
            if (!res) {
                ShareRuntime.logger.warn(tag, "getWxApi :: register app failed")
            } else {
                ShareRuntime.logger.info(tag, "getWxApi :: register app success")
            }
        } else {
            // With a blank appId no registration happens, yet the instance is still cached and
            // returned, and later calls skip this block.
            ShareRuntime.logger.error(tag, "getWxApi :: wx appId is empty")
        }
        return value!!
    }

    /**
     * 图片分享
     *
     * @param bitmap 分享图片
     * @param thumbBitmap 缩略图
     * @param description 描述
     * @param shareScene 分享到
     * @return 分享结果
     */
    fun shareImage(
        bitmap: Bitmap?,
        thumbBitmap: Bitmap?,
        description: String?,
        shareScene: ShareScope,
    ): Boolean {
        ShareRuntime.logger.info(tag, "shareImage :: bitmap = ${bitmap != null}")
        val context = ShareConfigHolder.context
        // Fails fast with an event, log and toast when the shared context is missing or inactive
        // or there is no bitmap. The description is optional.
        if (context == null || !context.isActive || bitmap == null) {
            ShareRuntime.lifecycleCallback?.bindCallback(
                ShareEvent()
                    .setError("error: share data not valid")
                    .setServiceName(getShareChannel())
                    .setType(ShareContentType.IMG)
                    .setScene(shareScene)
            )
            ShareRuntime.logger.error(tag, "shareImage :: context or bitmap is Null")
            ToastUtils.showToastRes(R.string.core_share_common_error_text)
            return false
        }
        ShareRuntime.logger.info(tag, "shareImage :: sharing...")
        // The API is fetched only after validation. When the app is not installed, the method
        // returns false with just a toast and no lifecycle event.
        val wxApi = getWxApi(context)

        // 检查wx是否安装
        if (!wxApi.isWXAppInstalled) {
            ToastUtils.showToastRes(R.string.core_share_common_wx_not_installed_hint)
            return false
        }

        // The full bitmap becomes the image payload. A thumbnail is added only when one is given,
        // and a description only when it passes isNullOrBlankLiteral.
        val wximageObject = WXImageObject(bitmap)
        //初始化WXMediaMessage对象
        val msg = WXMediaMessage(wximageObject)
        //设置缩略图
        if (thumbBitmap != null) {
            msg.setThumbImage(thumbBitmap)
        }
        //设置文本内容
        if (!description.isNullOrBlankLiteral()) {
            msg.description = description
        }
        val req = SendMessageToWX.Req()
        // Each builder uses its own transaction prefix: "img", "text", "webpage" or "miniProgram".
        req.transaction = appendTimestamp("img")
        req.message = msg
        // The scene sent to the SDK is the ShareScope's value, so the caller's choice takes effect
        // here, unlike in the mini program builder.
        req.scene = shareScene.value
        // The boolean from sendReq is both reported and returned. A true result is recorded as an
        // event whose error field holds "success".
        val result = wxApi.sendReq(req)
        if (!result) {
            ShareRuntime.lifecycleCallback?.bindCallback(
                ShareEvent()
                    .setError("error: wx return false")
                    .setServiceName(getShareChannel())
                    .setType(ShareContentType.IMG)
                    .setScene(shareScene)
            )
            ShareRuntime.logger.error(tag, "shareImage :: wx return false")
            // Unlike the other builders, this failure toast uses literal text instead of the
            // shared error string resource.
            ToastUtils.showToast("分享失败")
        } else {
            ShareRuntime.lifecycleCallback?.bindCallback(
                ShareEvent()
                    .setError("success")
                    .setServiceName(getShareChannel())
                    .setType(ShareContentType.IMG)
                    .setScene(shareScene)
            )
        }
        return result
    }

    /**
     * 调起微信分享
     */
    fun shareWithType(bean: ShareDataBean): Boolean {
        // A missing share_scene falls back to TIMELINE, which is passed to the text, image and web
        // page builders.
        val targetScene = bean.share_scene ?: ShareScope.TIMELINE

        ShareRuntime.logger.info(
            tag,
            "shareWithType :: share_type = ${bean.share_path_type}, share_scene = ${targetScene.name}"
        )

        // Dispatches on share_type, and each branch's builder result becomes this method's result.
        // Any other type ends in the else branch.
        return when (bean.share_type) {
            ShareContentType.TEXT -> {
                shareText(bean.text, bean.description, targetScene)
            }
            ShareContentType.IMG -> {
                // The same bitmap is passed as both the image and its thumbnail.
                shareImage(
                    bean.image_bitmap,
                    bean.image_bitmap,
                    bean.description,
                    targetScene
                )
            }
            ShareContentType.WEBPAGE -> {
                // bean.image_bitmap may be null here, in which case shareWebPage sends the page
                // without a thumbnail.
                shareWebPage(
                    bean.webpage_url,
                    bean.title,
                    bean.description,
                    bean.image_bitmap,
                    targetScene
                )
            }
            ShareContentType.MINI_PROGRAM -> {
                // A missing share_path_type defaults to APP_TO_MINI, and its string form goes into
                // the shareType parameter below.
                val sharePathType: ShareDirection = (bean.share_path_type ?: ShareDirection.APP_TO_MINI)

                var rawPath = bean.mini_program_path
                val config = ShareConfigHolder.config
                // append share path
                val opId = config.memberId
                val icode = config.inviteCode
                // A path that already contains "sharePath=" is sent unchanged, skipping the member
                // id check and the login flag. A null path does not contain it, so it is rebuilt.
                if (rawPath?.contains("sharePath=") != true) {
                    // Both memberId and inviteCode must be non-blank to build the share path.
                    // Otherwise the share stops with an error event, a log line and a toast.
                    if (opId.isNullOrBlank() || icode.isNullOrBlank()) {
                        ShareRuntime.lifecycleCallback?.bindCallback(
                            ShareEvent()
                                .setError("error: memberId and inviteCode is null")
                                .setServiceName(getShareChannel())
                                .setType(bean.share_type)
                                .setScene(bean.share_scene)
                        )
                        ShareRuntime.logger.error(
                            tag,
                            "shareInternal :: share mini program failed :: memberId or inviteCode is null"
                        )
                        ToastUtils.showToastRes(R.string.core_share_common_error_text)
                        return false
                    }
                    // the encoded value is only kept when it is not blank, otherwise OTHER is used
                    val shareSceneValue: Any =
                        SharePathEncoder.encode(rawPath).takeUnless { it.isNullOrBlankLiteral() } ?: ShareSource.OTHER

                    // then encode to base 64
                    // append to path
                    val sharePathBase64 =
                        "/pages/index/index?from=$opId&inviteCode=$icode&shareType=${sharePathType}&shareScene=${shareSceneValue}".toByteArray()
                            .let {
                                // The whole query string is Base64 encoded with NO_WRAP, so the
                                // encoded value contains no line breaks.
                                Base64.encodeToString(it, Base64.NO_WRAP)
                            }
                    // The separator is "&" if the path already has a query and "?" otherwise; a
                    // null path becomes an empty path followed by "?".
                    var joinToken = if (rawPath?.contains("?") == true) {
                        "&"
                    } else {
                        "?"
                    }
                    // Worked example: "pages/a?x=1" already has a query, so it becomes
                    // "pages/a?x=1&sharePath=<b64>". A path without "?" gets "?" as the separator,
                    // and a null path becomes "?sharePath=<b64>".
                    rawPath = "${rawPath.orEmpty()}${joinToken}sharePath=${sharePathBase64}"
                    // "&login=1" is added only when no "login=" appears anywhere in the rebuilt
                    // path, giving for example "pages/a?x=1&sharePath=<b64>&login=1".
                    rawPath += if (!rawPath.contains("login=")) {
                        "&login=1"
                    } else {
                        ""
                    }
                    ShareRuntime.logger.info(
                        tag,
                        "shareInternal :: MINI_PROGRAM :: patch recreate from sharePatch :: path = $rawPath"
                    )
                }

                // By this point rawPath is never null. The mini program is always sent with
                // config.userName and ShareScope.SESSION rather than targetScene, and
                // bean.webpage_url is passed as the object's web page URL.
                shareMiniProgram(
                    config.userName,
                    rawPath,
                    bean.webpage_url,
                    bean.title,
                    bean.description,
                    bean.image_bitmap,
                    ShareScope.SESSION
                )
            }

            else -> {
                // Any other type is reported with the bean's own type and scene and returns false
                // without touching the SDK.
                ShareRuntime.lifecycleCallback?.bindCallback(
                    ShareEvent()
                        .setError("error: unSupport share scene")
                        .setServiceName(getShareChannel())
                        .setType(bean.share_type)
                        .setScene(bean.share_scene)
                )
                ShareRuntime.logger.error(tag, "shareInternal :: unknown share type : ${bean.share_type}")
                ToastUtils.showToastRes(R.string.core_share_common_error_text)
                return false
            }
        }
    }

    /**
     * 文本分享
     */
    fun shareText(text: String?, description: String?, shareScene: ShareScope): Boolean {
        ShareRuntime.logger.info(tag, "shareText :: text = $text")
        val context = ShareConfigHolder.context
        // The text must pass isNullOrBlankLiteral. The description is optional and is set only
        // when it passes the same check.
        if (context == null || !context.isActive || text.isNullOrBlankLiteral()) {
            ShareRuntime.lifecycleCallback?.bindCallback(
                ShareEvent()
                    .setError("error: share data not valid")
                    .setServiceName(getShareChannel())
                    .setType(ShareContentType.TEXT)
                    .setScene(shareScene)
            )
            ShareRuntime.logger.error(tag, "shareText :: context or message is null")
            ToastUtils.showToastRes(R.string.core_share_common_error_text)
            return false
        }
        ShareRuntime.logger.info(tag, "shareText :: sharing...")
        // Unlike the other builders, the message is created empty and the text object is attached
        // afterwards.
        val webTextObject = WXTextObject()
        webTextObject.text = text
        val msg = WXMediaMessage()
        msg.mediaObject = webTextObject
        //设置文本内容
        if (!description.isNullOrBlankLiteral()) {
            msg.description = description
        }
        val req = SendMessageToWX.Req()
        req.transaction = appendTimestamp("text")
        req.message = msg
        req.scene = shareScene.value
        // Here the request is fully built before the API is fetched, but the install check still
        // happens before sending.
        val wxApi = getWxApi(context)
        if (!wxApi.isWXAppInstalled) {
            ToastUtils.showToastRes(R.string.core_share_common_wx_not_installed_hint)
            return false
        } else {
            // As in shareImage, the boolean from sendReq is reported as an event and returned.
            val result = wxApi.sendReq(req)
            if (!result) {
                ShareRuntime.lifecycleCallback?.bindCallback(
                    ShareEvent()
                        .setError("error: wx return false")
                        .setServiceName(getShareChannel())
                        .setType(ShareContentType.TEXT)
                        .setScene(shareScene)
                )
                ShareRuntime.logger.error(tag, "shareText :: wx return false")
                ToastUtils.showToastRes(R.string.core_share_common_error_text)
            } else {
                ShareRuntime.lifecycleCallback?.bindCallback(
                    ShareEvent()
                        .setError("success")
                        .setServiceName(getShareChannel())
                        .setType(ShareContentType.TEXT)
                        .setScene(shareScene)
                )
            }
            return result
        }
    }

    /**
     * 图文分享
     */
    fun shareWebPage(
        webpageUrl: String?, title: String?, description: String?, thumbImg: Bitmap?,
        shareScene: ShareScope,
    ): Boolean {
        val context = ShareConfigHolder.context
        // Only the context and webpageUrl are required. Title and description are copied onto the
        // message even when null.
        if (context == null || !context.isActive || webpageUrl.isNullOrBlankLiteral()) {
            ShareRuntime.lifecycleCallback?.bindCallback(
                ShareEvent()
                    .setError("error: share data not valid")
                    .setServiceName(getShareChannel())
                    .setType(ShareContentType.WEBPAGE)
                    .setScene(shareScene)
            )
            ShareRuntime.logger.error(tag, "shareWebPage :: context or url is null")
            ToastUtils.showToastRes(R.string.core_share_common_error_text)
            return false
        }
        ShareRuntime.logger.info(tag, "shareWebPage :: url = $webpageUrl")
        val webpageObject = WXWebpageObject()
        webpageObject.webpageUrl = webpageUrl
        val msg = WXMediaMessage(webpageObject)
        msg.title = title
        msg.description = description
        //设置缩略图
        if (thumbImg != null) {
            msg.setThumbImage(thumbImg)
        }
        val req = SendMessageToWX.Req()
        // The "webpage" prefix plus the current milliseconds becomes this request's transaction
        // id.
        req.transaction = appendTimestamp("webpage")
        req.message = msg
        req.scene = shareScene.value
        val wxApi = getWxApi(context)
        if (!wxApi.isWXAppInstalled) {
            ToastUtils.showToastRes(R.string.core_share_common_wx_not_installed_hint)
            return false
        } else {
            val result = wxApi.sendReq(req)
            if (!result) {
                ShareRuntime.lifecycleCallback?.bindCallback(
                    ShareEvent()
                        .setError("error: wx return false")
                        .setServiceName(getShareChannel())
                        .setType(ShareContentType.WEBPAGE)
                        .setScene(shareScene)
                )
                ShareRuntime.logger.error(tag, "shareWebPage :: wx return false")
                ToastUtils.showToastRes(R.string.core_share_common_error_text)
            } else {
                ShareRuntime.lifecycleCallback?.bindCallback(
                    ShareEvent()
                        .setError("success")
                        .setServiceName(getShareChannel())
                        .setType(ShareContentType.WEBPAGE)
                        .setScene(shareScene)
                )
            }
            return result
        }
    }

    /**
     * Sends a mini program card identified by userName at the given path. The shareScene argument
     * only labels the lifecycle events.
     */
    fun shareMiniProgram(
        userName: String?, path: String?, webpageUrl: String?, title: String?, description: String?,
        thumbImg: Bitmap?, shareScene: ShareScope,
    ): Boolean {
        // Here config is the holder object itself, so runtime settings are read as config.config.
        val config = ShareConfigHolder
        val context = config.context
        // userName is required, while path, webpageUrl, title and description may be null.
        if (context == null || !context.isActive || userName.isNullOrBlankLiteral()) {
            ShareRuntime.lifecycleCallback?.bindCallback(
                ShareEvent()
                    .setError("error: share data not valid")
                    .setServiceName(getShareChannel())
                    .setType(ShareContentType.MINI_PROGRAM)
                    .setScene(shareScene)
            )
            ShareRuntime.logger.error(tag, "shareMiniProgram :: context or program id is Null")
            ToastUtils.showToastRes(R.string.core_share_common_error_text)
            return false
        }
        val miniProgramObj = WXMiniProgramObject()
        miniProgramObj.webpageUrl = webpageUrl
        // When preview is set, the preview program type is used. Otherwise the SDK object's
        // default type is left in place.
        val preview = config.config.preview
        if (preview) {
            ShareRuntime.logger.warn(tag, "shareMiniProgram :: using preview version")
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW
        } else {
            ShareRuntime.logger.info(tag, "shareMiniProgram :: using release version")
            // 正式
        }
        miniProgramObj.userName = userName // 小程序原始id
        ShareRuntime.logger.info(tag, "shareMiniProgram :: path = $path")
        miniProgramObj.path = path //小程序页面路径
        val msg = WXMediaMessage(miniProgramObj)
        msg.title = title // 微信分享具体标题
        msg.description = description
        //设置缩略图
        if (thumbImg != null) {
            msg.setThumbImage(thumbImg)
        }
        val req = SendMessageToWX.Req()
        req.transaction = appendTimestamp("miniProgram")
        // After the message is attached, the request scene is fixed at 0, whatever shareScene
        // holds.
        req.message = msg
        //目前支持会话
        req.scene = 0

        val wxApi = getWxApi(context)
        if (!wxApi.isWXAppInstalled) {
            ToastUtils.showToastRes(R.string.core_share_common_wx_not_installed_hint)
            return false
        } else {
            // The result of sendReq is reported as in the other builders and then returned.
            val result = wxApi.sendReq(req)
            if (!result) {
                ShareRuntime.lifecycleCallback?.bindCallback(
                    ShareEvent()
                        .setError("error: wx return false")
                        .setServiceName(getShareChannel())
                        .setType(ShareContentType.MINI_PROGRAM)
                        .setScene(shareScene)
                )
                ShareRuntime.logger.error(tag, "shareMiniProgram :: wx return false")
                ToastUtils.showToastRes(R.string.core_share_common_error_text)
            } else {
                ShareRuntime.lifecycleCallback?.bindCallback(
                    ShareEvent()
                        .setError("success")
                        .setServiceName(getShareChannel())
                        .setType(ShareContentType.MINI_PROGRAM)
                        .setScene(shareScene)
                )
            }
            return result
        }
    }

    /**
     * Holds the factory that getWxApi calls under its lock to build the SDK instance.
     */
    companion object {
        /**
         * Creates the IWXAPI from the application context rather than the passed one, using the
         * appId read at creation time, and logs the package name, appId and debug flag.
         */
        private val createWxApi: (Context, WeChatShareHandler) -> IWXAPI = { context, handler ->
            val appContext = context.applicationContext
            val config = ShareConfigHolder
            WXAPIFactory.createWXAPI(appContext, config.config.appId, true).also {
                ShareRuntime.logger.info(
                    handler.tag, "getWxApi :: creating new iWxApi instant : packageName = ${context.packageName}," +
                            " appId = ${config.config.appId}," +
                            " debug = ${config.config.debug}"
                )
            }
        }
    }


}
