/*
 * Exposes native app features to script running in a hosted web page. Each @JavascriptInterface
 * method logs its arguments and forwards the call to the JsBridgeHost, to WebBridgeUtils helpers,
 * or to payment, sharing and navigation code. Results return to the page either as a return value
 * or through callJSMethod, which names the page function to call. Calls that hand out tokens,
 * client info or encryption first check the page URL with isSafeUrl or isTrustedUrl. The say-hello
 * flow keeps state between calls: web_sayHello stores a parsed bean and a timestamp, and the
 * EventBus subscriber receiveEventMomentSayHelloApi matches incoming events against both before it
 * calls the say-hello API.
 */
package app.webview

import abtest.ABTestHelper
import app.analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import api.ApiManager
import app.InviteDialogGuard
import auth2.AuthLauncher
import app.types.AuthMode
import cache.CacheStore
import app.channel.ChannelManager
import cn.iyidui.R
import com.daltavia.bean.H5SayHelloBean
import com.daltavia.common.utils.StringUtils
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.feature.moment.common.bean.SayHelloResponse
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.model.net.ClientInfo
import com.daltavia.ui.matchmaker.CupidAgreementActivity
import com.daltavia.ui.me.UploadAvatarActivity
import com.daltavia.ui.message.activity.RelationshipActivity
import com.daltavia.ui.message.activity.RelationshipEscalationActivity
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.picture_viewer.SendPhotoActivity
import com.daltavia.ui.share.bean.ShareConfigEntity
import com.daltavia.ui.share.bean.ShareFriendsData
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.ui.webview.entity.CalendarReminderEntity
import com.daltavia.ui.webview.entity.CommonWebEntity
import com.daltavia.ui.webview.entity.EncryptMethodEntity
import com.daltavia.ui.webview.entity.RelationShipBinDingEntity
import com.daltavia.ui.webview.entity.RelationShipEntity
import com.daltavia.ui.webview.entity.WebNavData
import prefs.ImPerfConfig
import com.daltavia.rs.codec.RSACipher
import app.common3.DeviceUtils
import api.callback.ApiErrorHandler
import event.SayHelloResultEvent as MomentSayHelloEvent
import event.SayHelloClickEvent as SayHelloRequestEvent
import app.eventbus.EventBusHelper
import com.daltavia.common.utils.ActivityUtils
import json.JsonUtils
import app.image.GlideImageLoader
import app.jsbridge.WebBridgeUtils
import app.message.ConversationHelper
import network.ApiClientManager
import app.util.SafeNumberParser
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONException
import org.json.JSONObject
import app.pay.PayManager
import permission.PermissionRequest
import com.yanzhenjie.permission.runtime.Permission as Permissions
import relation.SayHelloApi
import router.Router
import app.scheme.SchemeIntentModule
import app.analytics3.AnalyticsSdk
import sharefriends.ShareFriendsHelper
import text.isNullOrBlankLiteral
import app.common2.ToastUtil
import app.util5.AppNavigator
import app.util5.DebugFlags
import app.util5.ImageUtils
import app.util5.PrefUtils
import app.util5.logDebug
import app.util5.logWarning
import webbridge.JsBridgeHost
import java.io.Serializable
import java.util.Calendar
import java.util.HashMap
import com.google.gson.Gson

/**
 * Bridge object registered on a WebView. webPage may be null, and every host call uses a safe
 * call, so with no host those calls do nothing. payResultType is passed unchanged into each
 * payment helper, so the same value applies to every payment this page starts. Open methods let
 * subclasses change page-type handling, payment, sharing, photo saving and say-hello.
 */
open class WebJsInterface(private val webPage: JsBridgeHost?, private var payResultType: PayData.PayResultType) {

    companion object {
        /**
         * Log tag taken from the runtime simple class name.
         */
        private val TAG = WebJsInterface::class.java.simpleName
    }

    /**
     * Captured once, in init, from the host. It stays null when webPage is null, and most helpers
     * here receive it as-is.
     */
    private var activity: AppCompatActivity? = null
    /**
     * Holds the last non-null PayManager returned by the in-app payment helper. A null result
     * leaves the previous task in place.
     */
    private var payTask: PayManager? = null
    /**
     * Time of the last accepted generic router call, used by web_enter_router_common for its 500
     * ms throttle.
     */
    private var lastClickTime: Long = 0
    /**
     * Timestamp of the pending say-hello request. -1 means none is pending. An incoming event is
     * acted on only when its sayHelloTime equals this value.
     */
    private var sayHelloEventTime: Long = -1L
    /**
     * Bean parsed from the last web_sayHello call. It is set back to null after each say-hello API
     * response or failure.
     */
    private var sayHelloBean: H5SayHelloBean? = null

    init {
        activity = webPage?.getActivity()
        // Registration is what lets receiveEventMomentSayHelloApi get events. It happens at
        // construction, so events can arrive from then on.
        EventBusHelper.register(this)
    }

    /**
     * Stores the apply id on the host. Page script calls these methods on the WebView bridge
     * thread, not the main thread.
     */
    @JavascriptInterface
    fun approveCupidApply(applyId: Int) {
        logWarning(TAG, "approveCupidApply :: applyId = $applyId")
        webPage?.setApplyModeId(applyId)
    }

    @JavascriptInterface
    fun downloadApk(apkUrl: String) {
        logWarning(TAG, "downloadApk :: apkUrl = $apkUrl")
        // The URL argument is only logged. The update check runs against the activity instead.
        DebugFlags.checkAppUpdate(activity)
    }

    @JavascriptInterface
    fun getAuthorizationToken() {
        logWarning(TAG, "getAuthorizationToken :: ")
        // The token is pushed to the page function setAuthToken only when the helper reports the
        // page URL as safe. Otherwise the page gets no call at all.
        WebBridgeUtils.getAuthToken(activity, webPage?.getPageURL()) { safeUrl: Boolean ->
            if (safeUrl) {
                webPage?.callJSMethod("setAuthToken", ApiManager.getToken())
            }
        }
    }

    @JavascriptInterface
    fun getClientInfo(): String {
        logWarning(TAG, "getClientInfo ::")
        if (!WebBridgeUtils.isSafeUrl(activity, webPage?.getPageURL())) {
            return ""
        }
        // The non-null assertion means a bridge built without an activity throws here once the URL
        // check has passed.
        val clientInfo: ClientInfo = ClientInfo(activity!!)

        if (clientInfo.current_member != null) {
            // The member token is blanked before serialization, so the JSON returned to the page
            // never includes it.
            clientInfo.current_member?.token = ""
        }
        val result: String = Gson().toJson(clientInfo)
        logWarning(TAG, "MiJavascriptInterface -> getClientInfo ::\nresult = $result")
        return result
    }

    @JavascriptInterface
    fun getCupidAgreementActivity() {
        logWarning(TAG, "getCupidAgreementActivity ::")
        if (null == activity) {
            return
        }
        activity?.startActivity(Intent(activity, CupidAgreementActivity::class.java))
    }

    @JavascriptInterface
    fun getGetuiCid(): String {
        logWarning(TAG, "getGetuiCid ::")
        val cid: String = PrefUtils.getStringWithDefault(activity, "getui_cid", "")
        val cid_uploaded = PrefUtils.getBooleanWithDefault(activity, "getui_cid_uploaded", false)
        logWarning(TAG, "getGetuiCid :: CID uploaded = $cid_uploaded")
        if (cid_uploaded || StringUtils.isEmptyString(cid)) {
            return ""
        }
        return cid
    }

    @JavascriptInterface
    fun getPlatformInfo(): String? {
        logWarning(TAG, "getPlatformInfo ::")
        val map: MutableMap<String, String> = HashMap()
        val deviceId: String = ""
        map["unique_id"] = deviceId
        val channel: String = ChannelManager.getInstance().getChannel().orEmpty()
        // channel_key is added only when the channel manager reports a non-empty channel, so the
        // key may be absent from the result.
        if (!StringUtils.isEmptyString(channel)) {
            map["channel_key"] = channel
        }
        val apiKey: String? = DeviceUtils.getMiApiKey(activity)
        // The non-null assertion throws if DeviceUtils returns no API key.
        map["api_key"] = apiKey!!
        // Converts the string map into an org.json object, so values are escaped as JSON strings.
        val jsonObject = JSONObject(map as Map<*, *>?)
        return jsonObject.toString()
    }

    @JavascriptInterface
    open fun getTopNoContentHeight() {
        logWarning(TAG, "getTopNoContentHeight ::")
        // Host view work is posted to the UI thread because bridge calls arrive on a background
        // thread.
        activity?.runOnUiThread {
            webPage?.getTopNoContentHeight()
        }
    }

    @JavascriptInterface
    fun goBack() {
        logWarning(TAG, "goBack ::")

        webPage?.closePage()
    }

    @JavascriptInterface
    fun goLogoutAccount(data: String?) {
        logWarning(TAG, "goLogoutAccount :: logoutReason = $data")
        WebBridgeUtils.openAuditStatus(activity, data)
    }

    @JavascriptInterface
    fun goToMemberDetail(url: String?) {
        logWarning(TAG, "goToMemberDetail ::")
        // Opens the member detail page for the given url, with no extra argument.
        AppNavigator.openMemberDetail(activity, url, null)
    }

    @JavascriptInterface
    fun gotoCertifation() {
        logWarning(TAG, "gotoCertifation ::")
        // Starts the full auth flow in RP_BIO_ONLY mode. The boolean argument is passed through
        // unchanged.
        AuthLauncher.startAuthFull(activity, AuthMode.RP_BIO_ONLY, true)
    }

    @JavascriptInterface
    fun gotoConversation(conversationId: String?) {
        logWarning(TAG, "gotoConversation :: conversationId = $conversationId")

        ConversationHelper.jumpToChat(activity, conversationId)
    }

    @JavascriptInterface
    fun launchAliAppPay(productId: String?, memberId: String?): Boolean {
        logWarning(TAG, "launchAliAppPay :: productId :: $productId, memberId = $memberId")

        if (!DeviceUtils.isInstalled(activity, "com.alipay.android.app")
            && !DeviceUtils.isInstalled(activity, "com.eg.android.AlipayGphone")
        ) {
            return false
        }
        WebBridgeUtils.payByAlipay(activity, productId, payResultType)
        return true
    }

    @JavascriptInterface
    fun launchWxAppPay(productId: String?, memberId: String?) {
        logWarning(TAG, "launchWxAppPay :: productId = $productId, memberId = $memberId")

        // The returned task is kept in payTask only when it is non-null.
        val payTaskTemp: PayManager? = WebBridgeUtils.payWeixinProduct(activity, productId, payResultType)
        if (null != payTaskTemp) {
            payTask = payTaskTemp
        }
    }

    @JavascriptInterface
    fun makeQQTempConversation(QQnum: String?, content: String?) {
        logWarning(TAG, "makeQQTempConversation :: QQnum = $QQnum, content = $content")

        // Skipped entirely when there is no activity.
        activity?.let { context ->
            WebBridgeUtils.openQqConversation(context, QQnum, content)
        }
    }

    @JavascriptInterface
    fun onEvent(eventId: String?, params: String?) {
        logWarning(TAG, "onEvent:: $eventId, params = $params")
        // Only the event id is forwarded to the analytics service. params is logged but not sent.
        AnalyticsSdk.getService(Analytics::class.java)?.onEvent(eventId)
    }

    @JavascriptInterface
    fun openCustomerServise(url: String?) {
        logWarning(TAG, "openCustomerService :: url = $url")

        WebBridgeUtils.openKefuPage(activity, url)
    }

    @JavascriptInterface
    fun openSystemBrowser(url: String?) {
        logWarning(TAG, "openSystemBrowser :: url = $url")

        // Builds an ACTION_VIEW intent for the parsed url, so any app that handles that URI may
        // open it.
        activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * The EventBus MAIN thread mode delivers this handler on the main thread. web_sayHello also
     * calls it directly, from the bridge thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventMomentSayHelloApi(event: MomentSayHelloEvent) {
        // Events that arrive after the activity is no longer valid are dropped.
        if (!ActivityUtils.isActivityValid(activity)) {
            return
        }
        if (event.memberId.isNullOrBlankLiteral()) {
            return
        }

        // When no bean is pending, a fresh bean is used. Its momentId is not filled in here, so
        // the API branch below only runs if the bean class itself fills one in.
        val bean = sayHelloBean ?: H5SayHelloBean()

        logWarning(
            TAG,
            "receiveEventMomentSayHelloApi :: momentId = ${event.momentId}, mMomentId = ${bean.momentId}, " +
                    "memberId = ${event.memberId}, mMemberId = ${bean.memberId}, sayHelloTime = ${event.sayHelloTime}, " +
                    "mSayHelloEventTime = ${sayHelloEventTime}" +
                    ", conversationId = ${event.conversationId}"
        )

        // An event that already carries a real conversation id (non-blank and not "0") skips the
        // API call. Its ids are copied into the bean, and the page's __refreshListData function
        // gets the bean as JSON.
        if (!event.conversationId.isNullOrBlankLiteral() && event.conversationId != "0") {
            bean.momentId = event.momentId
            bean.memberId = event.memberId
            bean.conversationId = event.conversationId
            this.webPage?.callJSMethod("__refreshListData", JsonUtils.toJson(bean))
            return
        }

        // The API is called only for the pending request: the timestamp must equal the one set by
        // web_sayHello, and the moment id must match the stored bean. Example: web_sayHello stores
        // time 1700 and moment "m1". An event with sayHelloTime 1700 and momentId "m1" passes; one
        // with time 1699 or moment "m2" is ignored.
        if (sayHelloEventTime == event.sayHelloTime && bean.momentId != null && bean.momentId == event.momentId) {
            // The request type is 2 for users in group C of square_sayhello and 1 for everyone
            // else. Only type 2 also opens the conversation after success.
            val type = if (ABTestHelper.isInGroup("square_sayhello", "C")) {
                2
            } else {
                1
            }
            // The member id comes from the stored bean. The other arguments are passed as fixed
            // values.
            ApiClientManager.getService(SayHelloApi::class.java).sayHello(bean.memberId, "49", null, type)
                ?.enqueue(object : retrofit2.Callback<SayHelloResponse?> {
                    override fun onResponse(
                        call: retrofit2.Call<SayHelloResponse?>,
                        response: retrofit2.Response<SayHelloResponse?>
                    ) {
                        // If the activity is gone when the response arrives, the pending bean is
                        // cleared and nothing else happens.
                        if (!ActivityUtils.isActivityValid(activity)) {
                            sayHelloBean = null
                            return
                        }

                        if (response.isSuccessful()) {
                            response.body()?.let {
                                // The response's conversation id is written back into the same
                                // event object, so the event posted below carries it.
                                event.conversationId = it.conversation_id

                                if (!it.conversation_id.isNullOrBlankLiteral() && it.conversation_id != "0") {
                                    // 打招呼成功，跳转到聊天界面。
                                    if (type == 2) {
                                        // The navigation runs 100 ms later on the main looper. It
                                        // reads bean.conversationId at that time, and that field
                                        // is filled when the event posted below reaches the first
                                        // branch of this subscriber.
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            navigateToConversation(bean)
                                        }, 100)
                                    }

                                    // The pending timestamp is reset before the event is posted
                                    // again. The reposted event therefore cannot match the
                                    // timestamp check and trigger a second API call. It can only
                                    // take the conversation-id branch.
                                    sayHelloEventTime = -1
                                    EventBusHelper.post(event)
                                }
                            }
                        } else {
                            // A non-successful HTTP response is handed to the shared error
                            // handler. A successful body without a real conversation id does
                            // nothing.
                            ApiErrorHandler.handleResponseError(activity, response)
                        }

                        // The bean is cleared after every response path except the
                        // invalid-activity return above, which clears it itself.
                        sayHelloBean = null
                    }

                    override fun onFailure(call: retrofit2.Call<SayHelloResponse?>, t: Throwable) {
                        // The bean is cleared even when the activity is no longer valid, so a
                        // failed request never stays pending.
                        sayHelloBean = null

                        if (!ActivityUtils.isActivityValid(activity)) {
                            return
                        }

                        ApiErrorHandler.handleException(activity, t)
                    }

                    private fun navigateToConversation(bean: H5SayHelloBean) {
                        // Routes to the conversation screen by path, with the bean's conversation
                        // id as its only parameter.
                        Router.navigateWithParams(
                            "/message/conversation",
                            "conversation_id" to bean.conversationId
                        )
                    }
                })
        }
    }

    @JavascriptInterface
    fun saveImgAvatarStatus(url: String?) {
        logWarning(TAG, "saveImgAvatarStatus :: url = $url")

        // Stores the URL under show_big_avatar.
        PrefUtils.commitString(activity, "show_big_avatar", url)
        // The stored URL string is then used as the key of a boolean flag set to true.
        // updateAvatarStatus clears the same flag by reading the key back.
        PrefUtils.commitBoolean(activity, PrefUtils.getString(activity, "show_big_avatar"), true)
    }

    @JavascriptInterface
    fun setLocalToken(tokenObj: String?) {
        logWarning(TAG, "setLocalToken ::")

        // Hands the page-provided token object to the helper as-is.
        WebBridgeUtils.setLocalToken(activity, tokenObj)
    }

    @JavascriptInterface
    fun setNavBarData(color: String?) {
        logWarning(TAG, "setNavBarData :: color = $color")

        // Empty values are ignored, so the current title is kept.
        if (StringUtils.isEmptyString(color)) {
            return
        }
        activity?.runOnUiThread {
            webPage?.setDefaultTitle(color)
        }
    }

    @JavascriptInterface
    fun shareFriends(shareFriendsData: String?) {
        logWarning(TAG, "shareFriends :: shareFriendsData = $shareFriendsData")
        logWarning(TAG, "MiJavascriptInterface -> shareFriends :: shareFriendsData = $shareFriendsData")
        // The page URL is passed with the share data so the helper can decide based on the calling
        // page.
        WebBridgeUtils.shareFromH5(activity, webPage?.getPageURL(), shareFriendsData)
    }

    @JavascriptInterface
    fun startNewDetailWebActivity(url: String?) {
        logWarning(TAG, "startNewDetailWebActivity :: url = $url")
        val intent = Intent()
        // The new detail page gets the url and load_js set to false.
        intent.putExtra("url", url)
        intent.putExtra("load_js", false)
        // The target class is set only when an activity exists. Without one, the next line's safe
        // call also does nothing.
        activity?.let {
            intent.setClass(it, DetailWebViewActivity::class.java)
        }
        activity?.startActivity(intent)
    }

    /**
     * Shared by web_share_wechat and web_share_wechat_circle. It is not exposed to script
     * directly.
     */
    fun shareToWechat(shareType: String?, str: String?) {
        logWarning(TAG, "wxShare :: shareType = $shareType, str = $str")

        // Repeated taps within the fast-click window are dropped before any parsing.
        if (DeviceUtils.isFastClick(true)) {
            return
        }

        val context = activity ?: return

        if (StringUtils.isEmptyString(str)) {
            return
        }
        val cache: V3ModuleConfig? = PrefUtils.getV3ModuleConfig(context)
        // The page JSON is parsed into a source object. Every field below falls back to the cached
        // module config when the page leaves it null.
        val sourceShareFriendsData: ShareFriendsData? = Gson().fromJson(str, ShareFriendsData::class.java)

        val shareFriendsData = ShareFriendsData()
        // Title fallback order: page value, then the cached mini-card title, then the app name
        // resource. So the title is never null.
        shareFriendsData.title = sourceShareFriendsData?.title ?: cache?.app_share_mini_card?.title
            ?: context.getString(R.string.mi_app_name)

        // Description and image have no resource fallback and may stay null.
        shareFriendsData.description = sourceShareFriendsData?.description ?: cache?.app_share_mini_card?.description
        shareFriendsData.image_url = sourceShareFriendsData?.image_url ?: cache?.app_share_mini_card?.image_url
        // "wx_circle" sends an image to the timeline scene. Any other value, including "wx", sends
        // a mini-program card to the session scene.
        if (shareType == "wx_circle") {
            shareFriendsData.share_type = ShareFriendsData.ShareType.IMG
            shareFriendsData.share_scene = ShareFriendsData.ShareScene.TIMELINE
        } else {
            shareFriendsData.share_type = ShareFriendsData.ShareType.MINI_PROGRAM
            shareFriendsData.share_scene = ShareFriendsData.ShareScene.SESSION
        }
        shareFriendsData.mini_program_path = sourceShareFriendsData?.mini_program_path
        // webpage_url is copied only when the page supplies a non-empty value, so the new object's
        // default is otherwise kept.
        if (!StringUtils.isEmptyString(sourceShareFriendsData?.webpage_url)) {
            shareFriendsData.webpage_url = sourceShareFriendsData?.webpage_url!!
        }
        val shareFriendsHelper = ShareFriendsHelper(context)
        // The share scene is set to OTHER before the share starts.
        shareFriendsHelper.handlePathShareScene(ShareFriendsHelper.ShareScene.OTHER)
        shareFriendsHelper.shareModularDataFromDialog(shareFriendsData)
    }

    @JavascriptInterface
    fun updateAndroidLocation(province: String?) {
        logWarning(TAG, "updateAndroidLocation :: province = $province")

        // Stores the province the page reports.
        WebBridgeUtils.saveProvince(activity, province)
    }

    @JavascriptInterface
    fun updateAndroidNavConfig(navConfig: String?) {
        logWarning(TAG, "updateAndroidNavConfig :: navConfig = $navConfig")

        // Empty configs are ignored.
        if (StringUtils.isEmptyString(navConfig)) {
            return
        }
        // JSON that fails to parse is caught and logged, and the navigation bar is left unchanged.
        try {
            val webNavData = Gson().fromJson(navConfig, WebNavData::class.java)
            webPage?.updateAndroidNavConfig(webNavData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun updateAndroidNaviLeft(url: String, isBack: Boolean, js: String, text: String) {
        logWarning(TAG, "updateAndroidNaviLeft :: url = $url, isBack = $isBack, js = $js, text = $text")
        // url is only logged. Only isBack, js and text reach the host, on the UI thread.
        activity?.runOnUiThread {
            webPage?.updateAndroidNaviLeft(isBack, js, text)
        }
    }

    @JavascriptInterface
    fun updateAndroidNaviRight(url: String?, js: String?, text: String?) {
        logWarning(TAG, "updateAndroidNaviRight :: url = $url, js = $js, text = $text")
        // url is only logged. js and text are applied on the UI thread.
        activity?.runOnUiThread {
            webPage?.updateAndroidNaviRight(js, text)
        }
    }

    @JavascriptInterface
    fun updateAvatarStatus() {
        logWarning(TAG, "updateAvatarStatus ::")

        // Reads the URL saved by saveImgAvatarStatus and sets the boolean flag under that key to
        // false.
        PrefUtils.commitBoolean(activity, PrefUtils.getString(activity, "show_big_avatar"), false)
    }

    @JavascriptInterface
    fun uploadImage(user_id: String, img_type: String, token: String) {
        logWarning(TAG, "uploadImage :: id = $user_id , img_type = $img_type")

        val intent = Intent()
        intent.putExtra("title", "选择图片")
        // "avatar" opens the avatar upload screen. Every other type opens the photo sender, and
        // "photo_auth" also sets a dedicated action.
        if ("avatar" == img_type) {
            activity?.let {
                intent.setClass(it, UploadAvatarActivity::class.java)
            }
        } else {
            activity?.let {
                intent.setClass(it, SendPhotoActivity::class.java)
            }
            if (img_type == "photo_auth") {
                intent.action = "action.photo.auth"
            }
        }
        // The token argument is only logged and is never put into the intent.
        activity?.startActivity(intent)
    }

    @JavascriptInterface
    open fun web_PayByOrder(orderInfoJson: String?) {
        logWarning(TAG, "web_PayByOrder :: orderInfoJson = $orderInfoJson")

        // The order JSON is passed unparsed to the payment helper.
        WebBridgeUtils.payFromH5(activity, orderInfoJson)
    }

    @JavascriptInterface
    fun web_RSA(ss: String) {
        logWarning(TAG, "web_RSA :: ss = $ss")

        // Encryption runs only for non-empty input from a page whose URL passes isSafeUrl. The
        // result always goes to the fixed page function rsaResult.
        if (!StringUtils.isEmptyString(ss) && WebBridgeUtils.isSafeUrl(activity, webPage?.getPageURL())) {
            val result = RSACipher(RSACipher.KEY_PUB, RSACipher.RSA_PKCS1_PADDING).encode(ss)
            logWarning(TAG, "web_RSA is invoke,result->$result")
            webPage?.callJSMethod("rsaResult", result)
        } else {
            logWarning(TAG, "web_RSA: url不安全或数据为空！")
        }
    }

    @JavascriptInterface
    fun web_bindWeChat(data: String) {
        logWarning(TAG, "web_bindWeChat :: data = $data")

        if (StringUtils.isEmptyString(data)) {
            return
        }
        val entity: CommonWebEntity? = Gson().fromJson(data, CommonWebEntity::class.java)
        // A null entity or empty content stops here, before the dialog.
        if (entity == null || StringUtils.isEmptyString(entity!!.content)) {
            return
        }
        DebugFlags.showBindWechatDialog(activity, entity!!.content)
    }

    @JavascriptInterface
    fun web_binding_relation(data: String) {
        // Bad JSON is caught and turned into null. The elvis return then ends the call, so nothing
        // after it runs without an entity.
        val entity: RelationShipBinDingEntity? = try {
            Gson().fromJson(data, RelationShipBinDingEntity::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } ?: return

        // Maps the entity's room type to a scene value. A null scene means the room id is replaced
        // by an empty string below.
        val sence: String? = RelationShipBinDingEntity.senceConversionRoomType(entity!!.room_type)

        RelationshipActivity.launch(activity, entity.target_id, sence,

            if (sence == null) "" else entity.room_id)
    }

    @JavascriptInterface
    fun web_closeApp() {
        logWarning(TAG, "web_closeApp ::")

        webPage?.closeApp()
    }

    @JavascriptInterface
    fun web_createReminderEvent(data: String) {
        logWarning(TAG, "web_CreateReminderEvent :; data = $data")

        if (StringUtils.isEmptyString(data)) {
            return
        }
        // The body is parsed only for pages whose URL passes isSafeUrl.
        if (!WebBridgeUtils.isSafeUrl(activity, webPage?.getPageURL())) {
            return
        }
        val entity: CalendarReminderEntity? = Gson().fromJson(data, CalendarReminderEntity::class.java)
    }

    @JavascriptInterface
    fun web_enter_joinMoment(data: String?) {
        logWarning(TAG, "web_enter_joinMoment :: data = $data")

        // Passes the raw page data to the host's joinMoment.
        webPage?.joinMoment(data)
    }

    @JavascriptInterface
    fun web_enter_momentPage(momentId: String?) {
        logWarning(TAG, "web_enter_momentPage :: data = $momentId")

        WebBridgeUtils.openMomentDetail(activity, momentId)
    }

    @JavascriptInterface
    fun web_enter_router_common(params: String?) {
        logWarning(TAG, "web_enter_router_common :: params = $params")

        // Only a special path chosen from the parsed URI is handled directly. Any other URI goes
        // to the generic scheme parser.
        if (!StringUtils.isEmptyString(params) && null != Uri.parse(params)) {
            val paths = Uri.parse(params).getPath()
            // The non-short-circuit `and` is used, but both sides are plain checks without side
            // effects, so the result matches `&&`.
            if (!StringUtils.isEmptyString(paths) and ("/seven_angel_tab" == paths)) {
                WebBridgeUtils.openSevenMakeFriendsTabOnUi(activity)
            } else
                if (!StringUtils.isEmptyString(paths) and ("/blind_date_tab" == paths)) {
                    WebBridgeUtils.openDetailPage(activity)
                } else {
                    // Generic routing is throttled to one call per 500 ms. Example: lastClickTime
                    // 1000 and a call at 1300 gives a gap of 300, so the call is ignored. A call
                    // at 1600 gives 600, so it is accepted and becomes the new lastClickTime.
                    val currentClickTime = Calendar.getInstance().timeInMillis
                    if (currentClickTime - lastClickTime > 500) {                               // 全局屏蔽频繁点击
                        lastClickTime = currentClickTime
                        val uri = Uri.parse(params)
                        val intentModule = SchemeIntentModule(activity)
                        intentModule.parseUri(uri)
                        logWarning(TAG, "goto member_detail")
                    }
                }
        }
    }

    @JavascriptInterface
    fun web_getAuthInfo(funName: String?) {
        logWarning(TAG, "web_getAuthInfo :: funName = $funName")

        // Unlike getAuthorizationToken, the page function named by funName is always called: with
        // the token for a safe URL, and with null otherwise.
        WebBridgeUtils.getAuthToken(activity, webPage?.getPageURL()) { safeUrl: Boolean ->
            if (safeUrl) {
                webPage?.callJSMethod(funName, ApiManager.getToken())
            } else {
                webPage?.callJSMethod(funName, null)
            }
        }
    }

    @JavascriptInterface
    open fun web_getMomentsSayHelloAbGroup(data: String?) {
        logWarning(TAG, "web_getMomentsSayHelloAbGroup :: data = $data")

        if (data.isNullOrBlankLiteral()) {
            return
        }

        // While the cached moment_from_live flag is set, the page always gets group "A". Otherwise
        // it gets the live square_sayhello value.
        val abGroup = if (ImPerfConfig.getBoolean(CacheStore.cache, "moment_from_live")) {
            "A"
        } else {
            ABTestHelper.getValue("square_sayhello")
        }
        logWarning(TAG, "web_getMomentsSayHelloAbGroup :: sayHelloAB = $abGroup")

        // data is used as the name of the page function that receives the group.
        webPage?.callJSMethod(data, abGroup)

        // The flag is cleared after answering, so it forces group "A" for one call only.
        CacheStore.cache.put("moment_from_live", false)
    }

    @JavascriptInterface
    fun web_getUserInfo(data: String?) {
        logWarning(TAG, "web_getUserInfo :: data = $data")

        // This uses isTrustedUrl, not the isSafeUrl check in getClientInfo. The result is
        // delivered through the page function named by data, not returned.
        if (!WebBridgeUtils.isTrustedUrl(activity, webPage?.getPageURL())) {
            return
        }
        val clientInfo = ClientInfo(activity!!)
        if (clientInfo.current_member != null) {
            // The member token is blanked before the info reaches the page.
            clientInfo.current_member?.token = ""
        }
        val result: String = Gson().toJson(clientInfo)
        logWarning(TAG, "MiJavascriptInterface -> web_getUserInfo ::\nclientInfo = $result")

        webPage?.callJSMethod(data, result)
    }

    @JavascriptInterface
    fun web_goGHBCustomerService() {
        logWarning(TAG, "web_goGHBCustomerService ::")

        AppNavigator.fetchGhbToken(activity, false)
    }

    @JavascriptInterface
    fun web_isSupportAlipay(): Boolean {
        // Uses the application context, so the answer does not depend on this bridge having an
        // activity.
        val isSupportAlipay: Boolean = DeviceUtils.isAlipayInstalled(InviteDialogGuard.getAppContext())
        logWarning(TAG, "web_isSupportAlipay :: isSupportAlipay = $isSupportAlipay")
        return isSupportAlipay
    }

    @JavascriptInterface
    fun web_isSupportWx(): Boolean {
        val isSupportWx: Boolean = DeviceUtils.isWechatInstalled(InviteDialogGuard.getAppContext())
        logWarning(TAG, "web_isSupportWx :: isSupportWx = $isSupportWx")
        return isSupportWx
    }

    @JavascriptInterface
    fun web_new_RSA(ss: String) {
        logWarning(TAG, "web_new_RSA :: ss = $ss")

        if (!StringUtils.isEmptyString(ss) && WebBridgeUtils.isSafeUrl(activity, webPage?.getPageURL())) {
            // The input is a JSON object with the text to encrypt and the name of the page
            // function that receives the ciphertext.
            val entity: EncryptMethodEntity = Gson().fromJson(ss, EncryptMethodEntity::class.java)
            val rsaStr = entity.rsaString
            val methodName = entity.funcName
            val result = RSACipher(RSACipher.KEY_PUB, RSACipher.RSA_PKCS1_PADDING).encode(rsaStr)
            logWarning(TAG, "web_new_RSA is invoke,result->$result, h5 method->$methodName")
            webPage?.callJSMethod(methodName, result)
        } else {
            logWarning(TAG, "web_new_RSA: url不安全或数据为空！")
        }
    }

    @JavascriptInterface
    fun web_openMymoment(data: String?) {
        logWarning(TAG, "web_openMymoment :: data = $data")

        if (!StringUtils.isEmptyString(data) && WebBridgeUtils.isSafeUrl(activity, webPage?.getPageURL())) {
            // The page-supplied function name is stored on the host before it opens the member's
            // moments.
            webPage?.setFuctionName(data)
            webPage?.openMemberMoment()
        }
    }

    @JavascriptInterface
    fun web_openurl(url: String) {
        logWarning(TAG, "web_openurl :: url = $url")
        if (StringUtils.isEmptyString(url)) {
            return
        }
        val intent = Intent()
        // The intent carries only data and no action. Any failure to start it is caught and
        // logged.
        intent.data = Uri.parse(url)
        try {
            activity?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    open fun web_page_type(webPageType: String) {
        logWarning(TAG, "web_page_type :: webPageType = $webPageType")

        // Forwards the value to the native page under the key h5_page_type.
        webPage?.passH5DataToNativePage(webPageType, "h5_page_type")
    }

    @JavascriptInterface
    fun web_payAli(json: String?) {
        logWarning(TAG, "web_payAli :: json = $json")
        try {
            // productId and payType come from optString, so missing keys become empty strings
            // rather than errors.
            val jsonObject = JSONObject(json)
            val productId = jsonObject.optString("productId")
            val payType = jsonObject.optString("payType")

            // Unlike launchAliAppPay, this path does not check first that a payment app is
            // installed.
            WebBridgeUtils.payByAlipay(activity, productId, payResultType, payType)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun web_payWechat(json: String?) {
        logWarning(TAG, "web_payWechat :: json = $json")

        // Checks the install state with the current context and shows a toast when the app is
        // missing. No payment is started in that case.
        if (!DeviceUtils.isWechatInstalled(InviteDialogGuard.getCurrentContext())) {
            ToastUtil.showText("请先安装微信")
            return
        }
        try {
            val jsonObject = JSONObject(json)
            val productId: String = jsonObject.optString("productId")

            // As in launchWxAppPay, only a non-null task replaces payTask.
            val payTaskTemp: PayManager? = WebBridgeUtils.payWeixinProduct(activity, productId, payResultType)
            if (null != payTaskTemp) {
                payTask = payTaskTemp
            }
        } catch (e: JSONException) {
            // A malformed JSON body is logged at debug level and ignored.
            logDebug(TAG, "web_payWechat :: " + e.message)
        }
    }

    @JavascriptInterface
    fun web_relationship(target_id: String) {
        // Opens the relationship screen with no scene and an empty room id.
        RelationshipActivity.launch(activity, target_id, null, "")
    }

    @JavascriptInterface
    open fun web_save_photo(str: String?) {
        logWarning(TAG, "web_save_photo :: str = $str")

        val context = activity ?: return
        if (StringUtils.isEmptyString(str)) {
            return
        }

        // The storage permission group is requested first. Loading and saving happen only in the
        // granted callback.
        val storage: Array<String> = Permissions.Group.STORAGE
        PermissionRequest.with(context).permission(storage).onGranted { permissions ->
            GlideImageLoader.loadBitmapFromUrlWithDefaults(context, str, callback = { bmp ->
                if (bmp != null) {
                    val result = ImageUtils.saveToGallery(context, bmp)
                    // Compares with true, so both a false result and a null result show the
                    // failure toast.
                    if (result == true) {
                        ToastUtil.showText("保存成功")
                    } else {
                        ToastUtil.showText("保存失败")
                    }
                }
            })
        }.start()
    }

    @JavascriptInterface
    open fun web_sayHello(data: String?) {
        logWarning(TAG, "web_sayHello :: data = $data")

        // Blank data is ignored, and the previous bean stays as it was.
        if (data.isNullOrBlankLiteral()) {
            return
        }

        // Replaces any pending bean. From here, only events for this bean's moment and timestamp
        // can trigger the API call.
        sayHelloBean = JsonUtils.fromJson(data, H5SayHelloBean::class.java)
        if (sayHelloBean?.momentId.isNullOrBlankLiteral()) {
            return
        }

        // Group C skips the event bus. It builds the event from the bean with the new timestamp
        // and calls the subscriber directly, so the timestamp check there passes.
        if (ABTestHelper.isInGroup("square_sayhello", "C")) {
            sayHelloBean?.let {
                sayHelloEventTime = System.currentTimeMillis()
                receiveEventMomentSayHelloApi(
                    MomentSayHelloEvent(
                        momentId = it.momentId,
                        memberId = it.memberId,
                        conversationId = it.conversationId,
                        sayHelloTime = sayHelloEventTime
                    )
                )
            }
        } else {
            sayHelloBean?.let {
                // Other groups parse sex into an int and post a request event carrying the same
                // timestamp. The API call then runs only when a MomentSayHelloEvent with that
                // timestamp comes back.
                val sex = SafeNumberParser.getInt(it.sex)
                sayHelloEventTime = System.currentTimeMillis()

                EventBusHelper.post(
                    SayHelloRequestEvent(
                        it.momentId, it.memberId, momentImage = it.avatarUrl,
                        sex = sex, sayHelloTime = sayHelloEventTime
                    )
                )
            }
        }
    }

    @JavascriptInterface
    fun web_selectedLabel(data: String?) {
        logWarning(TAG, "web_selectedLabel :: data = $data")

        // Empty data does nothing, and the activity stays open.
        if (!(StringUtils.isEmptyString(data))) {
            val intent = Intent()
            intent.putExtra("creat_moment_refer_page", "topic")
            // The parsed entity and the raw JSON are both returned to the caller. Then the
            // activity finishes with RESULT_OK.
            intent.putExtra("share_topic_data", Gson().fromJson(data, RecommendEntity::class.java) as Serializable?)
            intent.putExtra("share_topic_data_json", data)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    @JavascriptInterface
    fun web_shareConfig(data: String) {
        logWarning(TAG, "web_shareConfig :: data = $data")

        // Runs only for non-empty data from a page whose URL passes isSafeUrl.
        if (StringUtils.isEmptyString(data) || !WebBridgeUtils.isSafeUrl(activity, webPage?.getPageURL())) {
            return
        }

        val entity: ShareConfigEntity? = Gson().fromJson(data, ShareConfigEntity::class.java)
        // The non-null assertion throws if the JSON yields no entity.
        val shareConfig = entity!!.shareConfig
        val type: String? = entity.type
        logWarning("分享数据", "web_shareConfig $shareConfig")
        // The share button is set on the UI thread, with the config and type taken from the page
        // JSON.
        activity?.runOnUiThread {
            webPage?.setRightButton(shareConfig, type)
        }
    }

    @JavascriptInterface
    open fun web_share_wechat(str: String?) {
        logWarning(TAG, "web_share_wechat :: str = $str")
        // The "wx" type selects the mini-program card in the session scene.
        shareToWechat("wx", str)
    }

    @JavascriptInterface
    open fun web_share_wechat_circle(str: String?) {
        logWarning(TAG, "web_share_wechat_circle :: str = $str")
        // The "wx_circle" type selects the image share in the timeline scene.
        shareToWechat("wx_circle", str)
    }

    @JavascriptInterface
    fun web_showSharePage(data: String?) {
        logWarning(TAG, "web_showSharePage :: data = $data")

        activity?.runOnUiThread {
            // data is only logged. The host shows its own share dialog on the UI thread.
            webPage?.showShareDialog()
        }
    }

    @JavascriptInterface
    fun web_upgrade(data: String?) {
        // A null entity leaves target_id and category null when they are passed to the escalation
        // screen.
        val entity: RelationShipEntity? = Gson().fromJson(data, RelationShipEntity::class.java)
        RelationshipEscalationActivity.startActivityRelationshipEscalationActivity(activity, entity?.target_id, entity?.category)
    }

    @JavascriptInterface
    open fun web_vip_expire_time(vip_expire_time: String) {
        logWarning(TAG, "web_vip_expire_time :: vip_expire_time = $vip_expire_time")
        // Forwards the expiry value to the native page under the key vip_expire_time_ymd.
        webPage?.passH5DataToNativePage(vip_expire_time, "vip_expire_time_ymd")
    }
}
