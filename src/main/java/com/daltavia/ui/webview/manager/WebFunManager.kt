/*
 * Connects a web page shown in a CustomWebView with the app's native screens, payments, sharing,
 * analytics and event bus. The page calls the @JavascriptInterface methods, which usually parse a
 * JSON string, sometimes check that the current page host is trusted, then start an activity, post
 * an event, or call back into the page through callJavascript with a function name. Events from
 * the bus flow the other way: peach-count changes and say-hello results are pushed back into the
 * page as JavaScript calls. The host must call setWebView and setCallback before the page uses the
 * bridge, and call releaseResources when done, because the constructor registers the instance on
 * the event bus. PayCallbackImpl supplies the shared payment callback, which shows a toast when a
 * payment starts.
 */
package com.daltavia.ui.webview.manager

import abtest.ABTestHelper
import app.analytics.Analytics
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.webkit.JavascriptInterface
import androidx.annotation.Keep
import androidx.appcompat.app.AppCompatActivity
import api.ApiManager
import api.callback.ApiErrorHandler
import app.types.AuthMode
import app.InviteDialogGuard
import cache.CacheStore
import auth2.AuthLauncher
import app.channel.ChannelManager
import cn.iyidui.R
import com.google.gson.Gson
import com.daltavia.bean.H5SayHelloBean
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventShowEvvaNixTab
import com.daltavia.feature.moment.common.bean.Moment
import com.daltavia.business.moment.bean.RecommendEntity
import com.daltavia.feature.moment.common.bean.SayHelloResponse
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getComFromPage
import com.daltavia.model.ext.getLocalRegister
import com.daltavia.model.net.AutoPaidConfigInfo
import com.daltavia.model.net.ClientInfo
import com.daltavia.ui.gift.bean.EventH5OpenGiftView
import com.daltavia.ui.gift.bean.EventSendGiftH5
import com.daltavia.ui.gift.bean.Gift
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.live.video.events.WebPeachCount
import com.daltavia.ui.logout.AuditStatusActivity
import com.daltavia.ui.logout.bean.LogoutReasonEntity
import com.daltavia.ui.matchmaker.CupidAgreementActivity
import com.daltavia.ui.me.UploadAvatarActivity
import com.daltavia.ui.me.bean.Member
import com.daltavia.ui.me.bean.Order
import com.daltavia.ui.message.activity.RelationshipActivity
import com.daltavia.ui.message.activity.RelationshipEscalationActivity
import com.daltavia.ui.pay.bean.Product
import com.daltavia.ui.pay.module.bean.PayData
import com.daltavia.ui.pay.module.bean.PayData.PayErrorCode
import com.daltavia.ui.pay.module.bean.PayData.PayResultType
import com.daltavia.ui.picture_viewer.SendPhotoActivity
import com.daltavia.ui.share.ShareMomentDialog
import com.daltavia.ui.share.bean.ShareConfigEntity
import com.daltavia.ui.share.bean.ShareFriendsData
import com.daltavia.ui.web.bean.H5ShowGiftPanelBean
import com.daltavia.ui.web.bean.RenewBrandBean
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.ui.webview.entity.CalendarReminderEntity
import com.daltavia.ui.webview.entity.CommonWebEntity
import com.daltavia.ui.webview.entity.EncryptMethodEntity
import com.daltavia.ui.webview.entity.FromH5PayInfo
import com.daltavia.ui.webview.entity.RelationShipBinDingEntity
import com.daltavia.ui.webview.entity.RelationShipEntity
import com.daltavia.ui.webview.entity.WebNavData
import com.daltavia.ui.webview.entity.WebToken
import com.daltavia.ui.webview.view.CustomWebView
import com.daltavia.common.utils.ActivityUtils as ContextUtils
import json.JsonUtils
import com.daltavia.rs.codec.RSACipher
import app.common3.DeviceUtils
import app.eventbus.EventBusHelper
import events.PeachCountAddedEvent
import events.PeachCountUpdatedEvent
import app.gift.repository.GiftRepository
import app.web.url.H5UrlConfig
import app.message.ConversationHelper
import app.message.SharedClientHolder
import app.image.GlideImageLoader
import app.live.gift.LiveRoomHelper
import app.logging.Logger2.defaultLogger as logger
import event.SayHelloResultEvent as MomentSayHelloEvent
import event.SayHelloClickEvent as SayHelloEvent
import permission.StoragePermission
import route.RouteExtra as RouteOption
import network.ApiClientManager
import app.util.SafeNumberParser
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import app.paycallback.PayCallback
import app.pay.PayManager
import permission2.PermissionModule
import app.pklive.room.getPageNameForMode
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import router.Router
import relation.SayHelloApi
import app.scheme.SchemeIntentModule
import app.analytics3.AnalyticsSdk
import app.analytics2.SensorsTracker
import sharefriends.ShareFriendsHelper
import text.TextUtil
import app.common2.ToastUtil
import network.report.NetworkMonitor
import app.util5.AppNavigator
import app.util5.DebugFlags
import app.util5.GlobalConfigHolder
import app.util5.ImageUtils
import app.util5.PrefUtils
import app.util5.logDebug
import app.jsbridge.WebBridgeUtils
import navbridge.NavBridgeListener
import java.io.Serializable
import java.util.Calendar
import java.util.HashMap

/**
 * Holds per-page bridge state for one host activity; the activity may be null, so most methods
 * reach it through safe calls and some no-ops follow. payResultType is read each time a product
 * payment is built, so setPayResultType only affects payments started after it.
 */
open class WebFunManager(val activity: AppCompatActivity?, private var payResultType: PayResultType?) {

    private val tag = WebFunManager::class.java.simpleName
    /**
     * Target for every callJavascript call; stays null until setWebView and is nulled again by
     * releaseResources, after which page callbacks do nothing.
     */
    private var webView: CustomWebView? = null
    /**
     * Kept as a field, unlike the Ali pay manager, so handleWxPayResult can forward the result to
     * the manager created by the most recent weixinPay call; each weixinPay replaces it.
     */
    private var wxPayManager: PayManager? = null
    /**
     * Time in milliseconds of the last accepted generic router jump, used by
     * web_enter_router_common to drop repeats within 500 ms.
     */
    private var lastClickTime = 0L
    private var callback: NavBridgeListener? = null
    /**
     * Set only by the page through web_vip_expire_time; the host reads it, and it stays null until
     * the page reports it.
     */
    var vipExpireTime: String? = null
        private set
    /**
     * Set only by the page through web_page_type, with the same read-only access for the host.
     */
    var pageType: String? = null
        private set
    /**
     * Pending say-hello request parsed in web_sayHello; receiveEventMomentSayHelloApi reads it and
     * clears it after any network result.
     */
    private var sayHelloBean: H5SayHelloBean? = null
    /**
     * Timestamp of the pending say-hello tap, or -1 when none is pending; an incoming result event
     * must carry exactly this time to trigger the network call.
     */
    private var sayHelloEventTime: Long = -1L
    /**
     * Share targets last sent by a trusted page through web_shareConfig; web_showSharePage does
     * nothing until this holds at least one entry.
     */
    private var shareConfig: List<String>? = null

    init {
        // Registration makes the @Subscribe methods below receive events; releaseResources undoes
        // it, so an instance that is never released stays on the bus.
        EventBusHelper.register(this)
    }

    fun setPayResultType(payResultType: PayResultType?) {
        this.payResultType = payResultType
    }

    fun setWebView(webView: CustomWebView?) {
        this.webView = webView
    }

    fun setCallback(callback: NavBridgeListener?) {
        this.callback = callback
    }

    /**
     * Routes by the current member's sex: a male member gets a new web page with the invite-reward
     * URL, anyone else, including when no member is found, gets a video blind-date tab event
     * posted on the UI thread. The current activity is finished in both cases.
     */
    fun jumpToEvvaNix() {
        val currentMember = ExtCurrentMember.mine(activity)
        if (currentMember != null && currentMember.isMale) {
            val intent = Intent(activity, DetailWebViewActivity::class.java)
            intent.putExtra("url", H5UrlConfig.inviteRewardUrl)
            activity?.startActivity(intent)
        } else {
            activity?.runOnUiThread { EventBusManager.post(EventShowEvvaNixTab(EventShowEvvaNixTab.TabType.VIDEO_BLIND_DATE)) }
        }
        activity?.finish()
    }

    /**
     * Forwards a weixin payment result to the last manager created by weixinPay; does nothing if
     * none was started or resources were released.
     */
    fun handleWxPayResult() {
        logDebug("DetailWebViewActivity", "WebFunManager -> handleWxPayResult :: wxPayManager = $wxPayManager")
        wxPayManager?.handleWxPayResult()
    }

    /**
     * Returns true only when the WebView's current URL has a non-empty host that appears in the
     * trust_url list of the stored configuration model. An empty URL, a missing configuration or
     * an absent list all give false, which makes every caller that checks this refuse to act.
     */
    fun isSafeUrl(): Boolean {
        var isSafeUrl = false

        val currentLoadUrl = webView?.getCurrentUrl()
        logDebug(tag, "DetailWebAppInterface -> isSafeUrl :: currentLoadUrl = $currentLoadUrl")
        if (!StringUtils.isEmptyString(currentLoadUrl)) {
            val uri = Uri.parse(currentLoadUrl)
            val configuration = PrefUtils.getConfigurationModel(activity)
            logDebug(tag, "DetailWebAppInterface -> isSafeUrl :: uri = $uri, configuration = $configuration")
            if (uri != null) {
                val host = uri.host
                val trustUrlArray = configuration?.configurationAdded?.trust_url
                logDebug(tag, "DetailWebAppInterface -> isSafeUrl :: host = $host, trustUrl size = ${trustUrlArray?.size}")
                if (!StringUtils.isEmptyString(host) && trustUrlArray != null) {
                    // An exact host match is needed; a subdomain of a listed host does not match
                    // unless it is listed itself.
                    if (trustUrlArray.contains(host!!)) {
                        isSafeUrl = true
                    }
                }
            }
        }
        return isSafeUrl
    }

    /**
     * Same host check as isSafeUrl, but against a string list stored in preferences under
     * trust_url instead of the configuration model, so the two checks can disagree for the same
     * page. An empty or missing list gives false.
     */
    fun isWxSafeUrl(): Boolean {
        var isWxSafeUrl = false

        val currentLoadUrl = webView?.getCurrentUrl()
        logDebug(tag, "DetailWebAppInterface -> isSafeUrl :: currentLoadUrl = $currentLoadUrl")
        if (!StringUtils.isEmptyString(currentLoadUrl)) {
            val uri = Uri.parse(currentLoadUrl)
            val trustUrlArray = PrefUtils.getStringList(activity, "trust_url")
            if (!trustUrlArray.isNullOrEmpty()) {
                val host = uri.host
                if (!StringUtils.isEmptyString(host)) {
                    if (trustUrlArray.contains(host!!)) {
                        isWxSafeUrl = true
                    }
                }
            }
        }
        return isWxSafeUrl
    }

    /**
     * Reports a garland purchase outcome to the page by calling its purchase_garland_callback with
     * a JSON object holding one boolean result field.
     */
    fun purchaseGarlandCallback(result: Boolean) {
        val map = mapOf("result" to result)
        val params = JsonUtils.toJson(map)
        webView?.callJavascript("purchase_garland_callback", params)
    }

    /**
     * Tells the page which gift and gift set were sent by calling its send_gift_success function
     * with both ids in one JSON object.
     */
    fun sendGiftSuccess(gift_id: Int, set_gift_id: Int) {
        val params = JSONObject()
        with(params) {
            put("gift_id", gift_id)
            put("set_gift_id", set_gift_id)
        }
        webView?.callJavascript("send_gift_success", params.toString())
    }

    /**
     * Posts the tab-switch event on the UI thread and then finishes the activity, so the page
     * closes and the tab is shown behind it.
     */
    fun openSevenAngelTab() {
        activity?.runOnUiThread { EventBusManager.post(EventShowEvvaNixTab(EventShowEvvaNixTab.TabType.SEVEN_MAKE_FRIENDS)) }
        activity?.finish()
    }

    /**
     * Starts a weixin payment for one product id; an empty id shows an error toast and starts
     * nothing. The manager is stored in wxPayManager so the later result can be routed back
     * through handleWxPayResult.
     */
    fun weixinPay(productId: String?, source: String? = null, paySource: String? = null) {
        if (StringUtils.isEmptyString(productId)) {
            ToastUtil.showResId(R.string.mi_wx_pay_error)
            return
        }
        // Throws if the activity is null, because PayManager needs a non-null activity here.
        wxPayManager = PayManager(activity!!)
        val product = Product()
            .apply { id = productId }

        wxPayManager?.startPay(
            1,
            PayData.build()
                .product(product)
                .source(source)
                .paySource(paySource)
                .checkResult(payResultType)
                .payMethodKey("weixin")
                .callback(object : PayCallbackImpl(R.string.mi_wx_app_pay_opening) {})
        )
    }

    // 分享到微信好友或朋友圈
    fun shareWechat(shareType: String?, mJson: String?) {
        // Drops repeated taps that DeviceUtils reports as too fast, so one tap shares once.
        if (DeviceUtils.isFastClick(true)) {
            return
        }
        if (!StringUtils.isEmptyString(mJson)) {
            if (activity != null) {
                // The page data wins; the stored v3 module mini-card values are the fallback, and
                // the app name is the last fallback for the title only. For example, a page JSON
                // without title but with a configured card title shares that card title.
                val v3ModuleConfig = PrefUtils.getV3ModuleConfig(activity)
                val json = Gson()
                val webShareFriendsData = json.fromJson(mJson, ShareFriendsData::class.java)
                val shareData = ShareFriendsData()
                shareData.title = webShareFriendsData?.title ?: v3ModuleConfig?.app_share_mini_card?.title
                ?: activity.getString(R.string.mi_app_name)
                shareData.description = webShareFriendsData.description
                    ?: v3ModuleConfig?.app_share_mini_card?.description
                shareData.image_url = webShareFriendsData.image_url
                    ?: v3ModuleConfig?.app_share_mini_card?.image_url
                // wx_circle shares an image to the timeline; any other type, including the empty
                // string used by web_share_wechat, shares a mini program to a chat session.
                if (shareType == "wx_circle") {
                    shareData.share_type = ShareFriendsData.ShareType.IMG
                    shareData.share_scene = ShareFriendsData.ShareScene.TIMELINE
                } else {
                    shareData.share_type = ShareFriendsData.ShareType.MINI_PROGRAM
                    shareData.share_scene = ShareFriendsData.ShareScene.SESSION
                }
                shareData.mini_program_path = webShareFriendsData.mini_program_path
                // Copies the page URL only when it is non-empty, so the ShareFriendsData default
                // stays in place otherwise.
                if (!StringUtils.isEmptyString(webShareFriendsData.webpage_url)) {
                    shareData.webpage_url = webShareFriendsData.webpage_url
                }
                val shareHelper = ShareFriendsHelper(activity)
                shareHelper.handlePathShareScene(ShareFriendsHelper.ShareScene.OTHER)
                shareHelper.shareModularData(shareData)
            }
        }
    }

    /**
     * Runs on the main thread through the bus's MAIN mode, so it can call into the page directly.
     * It serializes the added peach counts and passes them to the page's updatePeachWeb function;
     * any failure is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Keep
    fun onNativePeachCountChanged(event: PeachCountAddedEvent) {
        try {
            val map = event.count
            val mapString = SharedClientHolder.getInstance().toJson(map)
            webView?.callJavascript("updatePeachWeb", mapString)
        } catch (e: Exception) {
        }
    }

    @JavascriptInterface
    fun web_payAli(json: String?) {
        logDebug(tag, "web_payAli :: json = $json")
        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject(json)
            val productId = jsonObject.optString("productId")
            val payType = jsonObject.optString("payType")
            val source = jsonObject.optString("source")
            val isVip = jsonObject.optString("paySceneH5") == "vipcenter"
            aliPay(productId, payType, source, isVip)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun web_payWechat(json: String?) {
        logDebug(tag, "web_payWechat :: josn = $json")
        if (!DeviceUtils.isSupportWx(InviteDialogGuard.getAppContext())) {
            ToastUtil.showText("")
            return
        }

        val jsonObject: JSONObject
        try {
            jsonObject = JSONObject(json)
            val source = jsonObject.optString("source")
            val paySource = jsonObject.optString("paySource")
            val productId = jsonObject.optString("productId")
            weixinPay(productId, source, paySource)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun openCustomerServise(url: String?) {
        val intent = Intent(activity, DetailWebViewActivity::class.java)
        intent.putExtra("url", url)
        intent.putExtra("is_kefu", true)
        activity?.startActivity(intent)
    }

    /**
     * 获取当前用户的token
     */
    fun pushAuthToken() {
        val register = getLocalRegister()
        logDebug(tag, "DetailWebAppInterface -> getAuthToken :: register user id = ${register?.user_id}, register token = ***")
        if (!StringUtils.isEmptyString(register?.user_id) && !StringUtils.isEmptyString(register?.token)) {
            NetworkMonitor.collectData {
                webView?.callJavascript("setAuthToken", ApiManager.getToken())
                logDebug(tag, "getAuthToken :: token = ***")
            }
        }
    }

    @JavascriptInterface
    open fun web_share_wechat(json: String?) {
        shareWechat("", json)
    }

    @JavascriptInterface
    fun goBack() {
        callback?.onClose()
    }

    /**
     * Starts an Ali payment for one product id; payType defaults to Order.PAY_MODE and isVip to
     * false. Unlike weixinPay, the manager is a local, and an empty id is passed on as is.
     */
    fun aliPay(productId: String?, payType: String? = Order.PAY_MODE, source: String? = null, isVip: Boolean = false) {
        logDebug(tag, "aliPay :: productId = $productId, payType = $payType")
        val payManager = PayManager(activity!!)
        val product = Product()
            .apply { id = productId }

        payManager.startPay(
            0,
            PayData.build()
                .product(product)
                .checkResult(payResultType)
                .payMethodKey("alipay")
                .payType(payType)
                .source(source)
                .isVip(isVip)
                .callback(object : PayCallbackImpl(R.string.mi_ali_app_pay_opening) {})
        )
    }

    @JavascriptInterface
    fun web_closeApp() {
        callback?.onFinishAll()
        logDebug("DetailWebAppInterface", "web_closeApp")
    }

    @JavascriptInterface
    fun setNavBarData(data: String?) {
        if (StringUtils.isEmptyString(data)) return
        callback?.onNavDataJson(data);
    }

    @JavascriptInterface
    open fun getSensorsProperties(funcName: String?) {
        logDebug(tag, "invoke getSensorsProperties,funcName:$funcName")
        val params = JSONObject()
        val tracker = SensorsTracker
        params.put("lastTitle", tracker.referPageId)
        params.put("lastUrl", tracker.referPageUrl)
        activity?.runOnUiThread {
            webView?.callJavascript(funcName, params.toString())
        }
    }

    @JavascriptInterface
    open fun getTopNoContentHeight() {
        callback?.onTranslucentStatus()
    }

    /**
     * Handles a say-hello result event in two ways. With a real conversation id, anything but
     * empty or "0", it copies the ids into the pending bean and refreshes the page list. Without
     * one, it calls the say-hello API only when the event time equals the pending
     * sayHelloEventTime and the moment ids match, which filters out events from other screens and
     * stale taps.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun receiveEventMomentSayHelloApi(event: MomentSayHelloEvent) {
        if (!ContextUtils.isContextValid(activity)) {
            return
        }
        if (TextUtil.isEmpty(event.memberId)) {
            return
        }
        // With no pending request a fresh bean is used, so the refresh branch still works for
        // events from elsewhere, while the API branch fails its moment id check.
        val bean = sayHelloBean ?: H5SayHelloBean()
        logDebug(tag, "receiveEventMomentSayHelloApi :: momentId = ${event.momentId}, mMomentId = ${bean.momentId}, " +
                "memberId = ${event.memberId}, mMemberId = ${bean.memberId}, " +
                "sayHelloTime = ${event.sayHelloTime}, mSayHelloEventTime = $sayHelloEventTime, " +
                "conversationId = ${event.conversationId}")
        if (!TextUtil.isEmpty(event.conversationId) && event.conversationId != "0") {
            bean.momentId = event.momentId
            bean.memberId = event.memberId
            bean.conversationId = event.conversationId
            activity?.runOnUiThread {
                webView?.callJavascript("__refreshListData", JsonUtils.toJson(bean))
            }
            return
        }
        // For example, a tap at time 1000 records 1000; an event carrying 1000 for the same moment
        // triggers the call, while one carrying 999 or another moment does nothing.
        if (sayHelloEventTime == event.sayHelloTime && bean.momentId != null && bean.momentId == event.momentId) {
            // The group decides the value sent to the API and whether the chat opens after
            // success: 2 opens it, 1 does not.
            val value = if (ABTestHelper.isInGroup("square_sayhello", "")) 2 else 1
            val sayHelloResponse = ApiClientManager.instance.getService(SayHelloApi::class.java)
                .sayHello(bean.memberId ?: "", "49", "", value)

            sayHelloResponse?.enqueue(object : Callback<SayHelloResponse> {

                override fun onResponse(
                    call: Call<SayHelloResponse>,
                    response: Response<SayHelloResponse>
                ) {
                    // If the activity is gone by the time the response arrives, the pending
                    // request is dropped and nothing else happens.
                    if (!ContextUtils.isContextValid(activity)) {
                        sayHelloBean = null
                        return
                    }
                    if (response.isSuccessful) {
                        val res = response.body()
                        res?.let {
                            event.conversationId = res.conversation_id
                            // Success only counts with a real conversation id; for example a
                            // conversation_id of "0" leaves the time set and posts nothing.
                            if (!TextUtil.isEmpty(res.conversation_id) && res.conversation_id != "0") {
                                if (value == 2) {
                                    // The chat opens 100 ms later through a main-looper handler.
                                    Handler(Looper.getMainLooper()).postDelayed({
                                        Router.navigateWithParams("/message/conversation", "conversation_id" to bean.conversationId)
                                    }, 100L)
                                }
                                // Clearing the time stops any further event from starting a second
                                // call for the same tap.
                                sayHelloEventTime = -1
                                // Re-posts the same event with its conversation id filled; since
                                // this instance is registered on the same helper, it comes back
                                // here and takes the refresh branch.
                                EventBusHelper.post(event)
                            }
                        }
                    } else {
                        ApiErrorHandler.handleResponseError(activity, response)
                    }
                    // Cleared after every response, successful or not, so each tap triggers at
                    // most one request.
                    sayHelloBean = null
                }

                // On network failure the pending request is dropped first, then the error is shown
                // only while the activity is still valid.
                override fun onFailure(call: Call<SayHelloResponse>, t: Throwable) {
                    sayHelloBean = null
                    if (!ContextUtils.isContextValid(activity)) return
                    ApiErrorHandler.handleException(activity, t)
                }
            })
        }
    }

    @JavascriptInterface
    fun setLocalToken(json: String?) {
        // Needs non-empty JSON and a valid activity. Both tokens are stored in preferences, with a
        // null field stored as an empty string; parse errors are logged and nothing is saved.
        if (!StringUtils.isEmptyString(json) && ActivityUtils.isActivityValid(activity)) try {
            val gson = Gson()
            val token = gson.fromJson(json, WebToken::class.java)
            logDebug(tag, "DetailWebAppInterface -> setLocalToken :: webtoken = ***")
            PrefUtils.commitString(activity, "web_umid_token", token.webUmidToken ?: "")
            PrefUtils.commitString(activity, "ua_token", token.uaToken ?: "")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun web_isSupportWx(): Boolean {
        val isSupportWx = DeviceUtils.isSupportWx(InviteDialogGuard.getAppContext())
        logDebug(tag, "web_isSupportWx :: isSupportWx = $isSupportWx")
        return isSupportWx
    }

    @JavascriptInterface
    fun web_isSupportAlipay(): Boolean {
        val isSupportAlipay = DeviceUtils.isSupportAlipay(InviteDialogGuard.getAppContext())
        logDebug(tag, "web_isSupportAlipay :: isSupportAlipay = $isSupportAlipay")
        return isSupportAlipay
    }

    // RSA
    @JavascriptInterface
    fun web_RSA(ss: String) {
        if (!StringUtils.isEmptyString(ss) && isSafeUrl()) {
            val result = RSACipher(RSACipher.KEY_PUB, RSACipher.RSA_PKCS1_PADDING).encode(ss)
            logDebug(tag, "web_RSA is invoke,result->$result")
            activity?.runOnUiThread {
                webView?.callJavascript("rsaResult", result)
            }
            return
        }
        logDebug(tag, "web_RSA: url不安全或数据为空！")
    }

    // RSA
    @JavascriptInterface
    fun web_new_RSA(ss: String) {
        logDebug(tag, "web_new_RSA: ss->$ss")
        if (StringUtils.isEmptyString(ss) || !isSafeUrl()) {
            logDebug(tag, "web_new_RSA: url不安全或数据为空！")
            return
        }

        val json = Gson()
        val entity = json.fromJson(ss, EncryptMethodEntity::class.java)
        val rsaString = entity.rsaString
        val funcName = entity.funcName
        val result = RSACipher(RSACipher.KEY_PUB, RSACipher.RSA_PKCS1_PADDING).encode(rsaString)
        logDebug(tag, "web_new_RSA is invoke,result->$result, h5 method->$funcName")
        activity?.runOnUiThread {
            webView?.callJavascript(funcName, result)
        }
    }

    @JavascriptInterface
    fun web_openurl(url: String) {
        if (StringUtils.isEmptyString(url) || !isSafeUrl()) {
            return
        }
        val intent = Intent()
        intent.data = Uri.parse(url)
        try {
            activity?.startActivity(intent)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 调起系统浏览器
    @JavascriptInterface
    fun openSystemBrowser(url: String?) {
        if (!isSafeUrl()) {
            return
        }
        activity?.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    @Keep
    @JavascriptInterface
    open fun web_getAutoPayInfo(): String {
        return try {
            Gson().toJson(AutoPaidConfigInfo(GlobalConfigHolder.getV3Config()))
        } catch (e: Exception) {
            ""
        }
    }

    @Keep
    @JavascriptInterface
    open fun updatePeach(str: String?) {
        try {
            logDebug(tag, "web_updatePeach :: data = $str")
            EventBusManager.eventBus.post(PeachCountUpdatedEvent(SharedClientHolder.getInstance().fromJson(str, WebPeachCount::class.java)))
        } catch (e: Exception) {
        }
    }

    @JavascriptInterface
    fun renew_brand(data: String) {
        val jsonMap = JsonUtils.toJsonObject(data)
        val gift_id = jsonMap?.opt("gift_id")?.toString()?.toIntOrNull() ?: 0
        if (gift_id > 0) {
            EventBusManager.post(RenewBrandBean(gift_id))
        }
    }

    @JavascriptInterface
    fun get_targets_from_giftbox(funcName: String?) {
        val array = JSONArray()
        GiftRepository.getInstance().getMembers().forEach {
            val jo = JSONObject()
            jo.put("", it.member_id ?: "")
            jo.put("avatar", it.avatar_url ?: "")
            jo.put("nickname", it.nickname ?: "")
            array.put(jo)
        }
        activity?.runOnUiThread {
            webView?.callJavascript(funcName, array.toString())
        }
    }

    @JavascriptInterface
    fun show_garland_panel() {
        logger.i(tag, "show_garland_panel")
        EventBusManager.post(H5ShowGiftPanelBean())
    }

    @JavascriptInterface
    open fun web_page_type(webPageType: String) {
        pageType = webPageType
    }

    @JavascriptInterface
    fun web_createReminderEvent(data: String) {
        if (StringUtils.isEmptyString(data) || !isSafeUrl()) return
        val json = Gson()
        val calendarReminder = json.fromJson(data, CalendarReminderEntity::class.java)
    }

    @JavascriptInterface
    fun downloadApk(apkUrl: String) {
        logDebug(tag, "DetailWebAppInterface -> downloadApk :: apkUrl = $apkUrl")
        DebugFlags.checkAppUpdate(activity)
    }

    @JavascriptInterface
    fun getClientInfo(): String {
        if (!isSafeUrl()) {
            return ""
        }

        val clientInfo = ClientInfo(activity!!)
        if (clientInfo.getCurrent_member() != null) {
            clientInfo.getCurrent_member()?.token = ""
        }
        logDebug(tag, "DetailWebAppInterface -> getClientInfo :: is_support_alipay = ${clientInfo.is_support_alipay()}, is_support_wx = ${clientInfo.is_support_wx()}")
        val json = Gson()
        val result = json.toJson(clientInfo)
        logDebug(tag, "DetailWebAppInterface -> getClientInfo ::\nresult = $result")
        return result
    }

    @JavascriptInterface
    fun web_getUserInfo(funcName: String?) {
        if (!isWxSafeUrl()) {
            return
        }

        val clientInfo = ClientInfo(activity!!)
        if (clientInfo.getCurrent_member() != null) {
            clientInfo.getCurrent_member()?.token = ""
        }
        logDebug(tag, "DetailWebAppInterface -> web_getUserInfo :: is_support_alipay = ${clientInfo.is_support_alipay()}, is_support_wx = ${clientInfo.is_support_wx()}")
        val json = Gson()
        val result = json.toJson(clientInfo)
        logDebug(tag, "DetailWebAppInterface -> web_getUserInfo ::\nclientInfo = $result")
        activity.runOnUiThread {
            webView?.callJavascript(funcName, result)
        }
    }

    @JavascriptInterface
    fun launchWxAppPay(productJson: String?, orderJson: String?) {
        // 微信支付
        weixinPay(productJson)
    }

    @JavascriptInterface
    fun launchAliAppPay(productJson: String?, orderJson: String?): Boolean {
        // 支付宝支付，判断有无支付宝客户端
        if (!DeviceUtils.isInstalled(activity, "com.alipay.android.app")
            && !DeviceUtils.isInstalled(activity, "com.eg.android.AlipayGphone")
        ) {
            return false
        }

        aliPay(productJson)

        return true
    }

    // 创建临时会话
    @JavascriptInterface
    fun makeQQTempConversation(targetId: String?, s: String?) {
        if (webView != null) {
            WebBridgeUtils.openQqConversation(activity, targetId, s)
        }
    }

    @JavascriptInterface
    fun onEvent(eventName: String?, params: String?) {
        logDebug(tag, "onEvent:: $eventName")
        val analytics = AnalyticsSdk.getService(Analytics::class.java)
        analytics?.onEvent(eventName)
    }

    // 同意红娘申请
    @JavascriptInterface
    fun approveCupidApply(applyId: Int) {
        logDebug(tag, "DetailWebAppInterface -> approveCupidApply :: applyId = $applyId")
        callback?.onApplyModelId(applyId)
    }

    @JavascriptInterface
    fun goLogoutAccount(json: String?) {
        val intent = Intent(activity, AuditStatusActivity::class.java)
        json?.let {
            val jsonSerializer = Gson()
            val bean = jsonSerializer.fromJson(it, LogoutReasonEntity::class.java)
            intent.putExtra("logout_reason", bean)
        }
        activity?.startActivity(intent)
    }

    @JavascriptInterface
    open fun showLiveGift() {
        activity?.finish()
        EventBusManager.post(EventH5OpenGiftView(webView?.getCurrentUrl()))
    }

    @JavascriptInterface
    fun gotoConversation(mConversationId: String?) {
        logDebug(tag, "DetailWebAppInterface -> gotoConversation :: conversationId = $mConversationId")
        ConversationHelper.jumpToChat(activity, mConversationId)
    }

    /**
     * 跳转客服
     */
    @JavascriptInterface
    fun web_goGHBCustomerService() {
        AppNavigator.fetchGhbToken(activity, false)
    }

    // 跳转用户主页
    @JavascriptInterface
    fun goToMemberDetail(json: String?) {
        AppNavigator.openMemberDetail(activity, json, null)
    }

    // 跳转用户认证页
    @JavascriptInterface
    fun gotoCertifation() {
        AuthLauncher.startAuthFull(activity, AuthMode.RP_BIO_ONLY, true)
    }

    @JavascriptInterface
    fun getCupidAgreementActivity() {
        logDebug(tag, "DetailWebAppInterface -> getCupidAgreementActivity ::")
        activity?.startActivity(Intent(activity, CupidAgreementActivity::class.java))
    }

    // 保存形象照状态
    @JavascriptInterface
    fun saveImgAvatarStatus(url: String?) {
        logDebug(tag, "saveImgAvatarStatus :: mUrl = $url")
        PrefUtils.commitString(activity, "show_big_avatar", url)
        PrefUtils.commitBoolean(activity, PrefUtils.getString(activity, "show_big_avatar"), true)
    }

    @JavascriptInterface
    open fun send_gift(data: String?) {
        logDebug(tag, "send_gift :: data=$data")
        if (data != null) {
            val jsonObject = JSONObject(data)
            val giftObject = jsonObject.getJSONObject("gift")
            val gift = JsonUtils.fromJson(giftObject.toString(), Gift::class.java)
            val isBatchSend = jsonObject.getBoolean("isBatchSend")
            val isRedPacket = try {
                jsonObject.getBoolean("isRedPacket")
            } catch (e: Exception) {
                e.printStackTrace()
                false
            }
            val member = try {
                val memberObject = jsonObject.getJSONObject("member")
                JsonUtils.fromJson(memberObject.toString(), Member::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
            EventBusManager.post(EventSendGiftH5(gift, isBatchSend, member, isRedPacket))
        }
    }

    @JavascriptInterface
    fun shareFriends(shareFriendsData: String?) {
        logDebug(tag, "DetailWebAppInterface -> shareFriends :: shareFriendsData = $shareFriendsData")
        if (DeviceUtils.isFastClick(true)) {
            return
        }
        if (isSafeUrl() && !StringUtils.isEmptyString(shareFriendsData)) {
            try {
                val data = Gson().fromJson(shareFriendsData, ShareFriendsData::class.java)
                val shareHelper = ShareFriendsHelper(activity!!)
                shareHelper.handlePathShareScene(ShareFriendsHelper.ShareScene.OTHER)
                shareHelper.shareModularData(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        ToastUtil.showText("")
    }

    // 更新形象照状态
    @JavascriptInterface
    fun updateAvatarStatus() {
        PrefUtils.commitBoolean(activity, PrefUtils.getString(activity, "show_big_avatar"), false)
    }

    // 更新导航栏配置
    @JavascriptInterface
    fun updateAndroidNavConfig(navConfig: String?) {
        logDebug(tag, "updateAndroidNavConfig :: navConfig = $navConfig")
        if (StringUtils.isEmptyString(navConfig)) {
            return
        }
        try {
            val json = Gson()
            val navBarData = json.fromJson(navConfig, WebNavData::class.java)
            callback?.onNavData(navBarData)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun updateAndroidLocation(url: String?) {
        WebBridgeUtils.saveProvince(activity, url)
    }

    @JavascriptInterface
    fun updateAndroidNaviLeft(url: String, backToRoot: Boolean, mIconUrl: String, text: String) {
        logDebug(tag, "updateAndroidNaviLeft :: mUrl = $url, isBack = $backToRoot$mIconUrl, text = $text")
        callback?.onNavLeft(backToRoot, mIconUrl, text)
    }

    @JavascriptInterface
    fun updateAndroidNaviRight(url: String?, mIconUrl: String?, text: String?) {
        logDebug(tag, "updateAndroidNaviRight :: mUrl = $url$mIconUrl, text = $text")
        activity?.runOnUiThread {
            callback?.onNavRight(mIconUrl, text)
        }
    }

    // 打开新的DetailWebViewActivity
    @JavascriptInterface
    fun startNewDetailWebActivity(mUrl: String?) {
        logDebug(tag, "startNewDetailWebActivity :: mUrl = $mUrl")
        val intent = Intent()
        intent.putExtra("url", mUrl)
        intent.putExtra("load_js", false)
        if (activity != null) {
            intent.setClass(activity, DetailWebViewActivity::class.java)
        }
        activity?.startActivity(intent)
    }

    // 获取CID
    @JavascriptInterface
    fun getGetuiCid(): String? {
        var CID: String? = PrefUtils.getStringWithDefault(activity, "getui_cid", "")
        val cidUploaded: Boolean = PrefUtils.getBooleanWithDefault(activity, "getui_cid_uploaded", false)
        logDebug(tag, "getGetuiCid :: CID uploaded = $cidUploaded")
        CID = if (cidUploaded || StringUtils.isEmptyString(CID)) "" else CID
        return CID
    }

    @JavascriptInterface
    fun getPlatformInfo(): String? {
        val map: MutableMap<String, String> = HashMap()
        map["unique_id"] = ""
        val channel_key = ChannelManager.getInstance().getChannel().orEmpty()
        if (!StringUtils.isEmptyString(channel_key)) {
            map["channel_key"] = channel_key
        }
        val api_key = DeviceUtils.getMiApiKey(activity)
        map["api_key"] = api_key
        return JSONObject(map as Map<*, *>).toString()
    }

    // 获取用户Token
    @JavascriptInterface
    fun getAuthorizationToken() {
        if (!isSafeUrl()) {
            return
        }
        pushAuthToken()
    }

    // 上传图片
    @JavascriptInterface
    fun uploadImage(user_id: String, img_type: String, token: String) {
        logDebug(tag, "$user_id , img_type = $img_type, token = ***")
        val uploadIntent = Intent()
        uploadIntent.putExtra("title", "")
        if ("avatar" == img_type) {
            if (activity != null) {
                uploadIntent.setClass(activity, UploadAvatarActivity::class.java)
            }
        } else {
            if (activity != null) {
                uploadIntent.setClass(activity, SendPhotoActivity::class.java)
            }
            if ("photo_auth" == img_type) {
                uploadIntent.action = "action.photo.auth"
            }
        }
        activity?.startActivity(uploadIntent)
    }

    @JavascriptInterface
    fun web_enter_momentPage(json: String?) {
        if (!StringUtils.isEmptyString(json)) {
            val moment = Gson().fromJson(json, Moment::class.java)

            Router.build2("/moment/detail")
                .addParameter("moment", moment)
                .addParameter("recomId", moment.recomId)
                .addParameter("dot_page", "hot_topic")
                .addParameter("delete_comment_from_page", "")
                .addParameter(
                    "come_from_page",
                    getCurrentPageInfo()?.first
                )
                .addParameter("scene_id", getCurrentPageInfo()?.second)
                .execute()
            logDebug(tag, "web_enter_momentPage")
        }
    }

    @JavascriptInterface
    fun web_enter_joinMoment(json: String?) {
        if (!StringUtils.isEmptyString(json)) {
            Router.build2("/moment/publish")
                .addParameter("creat_moment_refer_page", "topic")
                .addParameter("selected_topic", Gson().fromJson(json, RecommendEntity::class.java))
                .execute()
        }
    }

    @JavascriptInterface
    fun web_openMymoment(json: String?) {
        if (StringUtils.isEmptyString(json) || !isSafeUrl()) {
            return
        }

        callback?.openMyMoment(json)

        val currentMember = ExtCurrentMember.mine(activity)
        Router.build2("/moment/member_moment")
            .addParameter("member_id", currentMember.id)
            .addParameter("out_come_type", "select_moment")
            .addParameter("delete_comment_from_page", "")
            .setExtra(RouteOption(null, null, 11, activity))
            .execute()
    }

    // 获取当前页面的信息
    // 返回值：first为页面的名称  second为房间id
    fun getCurrentPageInfo(): Pair<String?, String?>? {
        if (activity == null) {
            return null
        }
        var first: String? = null
        var second: String? = null
        when {
            LiveRoomHelper.isMatchingRoom() -> {
                first = "page_live_video_room"
                second = LiveRoomHelper.getVideoRoom()?.room_id
            }
            LiveRoomHelper.getIsSevensRoom() -> {
                first = LiveRoomHelper.getSevenRoom()?.getComFromPage()
                second = LiveRoomHelper.getSevenRoom()?.room_id
            }
            InviteDialogGuard.inActivity(activity, MelveRenActivity::class.java) -> {
                first = "page_love_video"
                second = (ContextUtils.findActivity(MelveRenActivity::class.java) as? MelveRenActivity)?.melveRenRoom?.roomId
            }
            LiveRoomHelper.getIsPkRoom() -> {
                first = LiveRoomHelper.getPkLiveRoom()?.getPageNameForMode()
                second = LiveRoomHelper.getPkLiveRoom()?.room_id
            }
            else -> return null
        }
        return Pair(first, second)
    }

    // 跳转到某个常见的页面，传递的是schema
    @JavascriptInterface
    fun web_enter_router_common(json: String?) {
        if (StringUtils.isEmptyString(json)) {
            return
        }
        val uri: Uri = Uri.parse(json) ?: return

        val targetUrl: String? = uri.path
        if (!StringUtils.isEmptyString(targetUrl) and (targetUrl == "/seven_angel_tab")) {
            openSevenAngelTab()
        } else if (!StringUtils.isEmptyString(targetUrl) and (targetUrl == "/blind_date_tab")) {
            jumpToEvvaNix()
        } else {
            // Only the generic branch is throttled. For example, jumps at 1000 and 1300 ms leave
            // only the first, because 300 is not above 500; a jump at 1600 ms is accepted. A
            // rejected jump does not update lastClickTime.
            val currentTime = Calendar.getInstance().timeInMillis
            val spaceTimeMillis = currentTime - lastClickTime
            //快速点击
            if (spaceTimeMillis > 500) {
                lastClickTime = currentTime
                SchemeIntentModule(activity).parseUri(Uri.parse(json))
                logDebug(tag, "goto member_detail")
            }
        }
    }

    // 跳转至用户的关系列表
    @JavascriptInterface
    fun web_relationship(target_id: String) {
        // Opens the relationship list for the target with no scene and an empty room id.
        RelationshipActivity.launch(activity, target_id, null, "")
    }

    @JavascriptInterface
    open fun web_sayHello(data: String?) {
        logDebug(tag, "web_sayHello :: data = $data")
        if (TextUtil.isEmpty(data)) {
            return
        }
        sayHelloBean = JsonUtils.fromJson(data, H5SayHelloBean::class.java)
        if (!TextUtil.isEmpty(sayHelloBean?.momentId)) {
            if (ABTestHelper.isInGroup("square_sayhello", "")) {
                sayHelloBean?.let {
                    sayHelloEventTime = System.currentTimeMillis()
                    // Calls the handler directly with the just-recorded time, so the time check
                    // passes and the API call is made right away.
                    receiveEventMomentSayHelloApi(MomentSayHelloEvent(it.momentId, it.memberId, 0, it.conversationId, sayHelloEventTime))
                }
            } else {
                sayHelloBean?.let {
                    // Non-numeric sex values are left to SafeNumberParser.
                    val sex = SafeNumberParser.getInt(it.sex)
                    sayHelloEventTime = System.currentTimeMillis()
                    EventBusHelper.post(SayHelloEvent(it.momentId, it.memberId, null, 0, it.avatarUrl, sex, sayHelloEventTime))
                }
            }
        }
    }

    @JavascriptInterface
    fun web_getAuthInfo(c: String?) {
        logDebug(tag, "DetailWebAppInterface -> getAuthorizationToken ::")
        if (!isSafeUrl()) {
            return
        }

        pushAuthTokenWithCallback(c)
    }

    // 用户Token带回调
    fun pushAuthTokenWithCallback(c: String?) {
        val token = getLocalRegister()
        logDebug(tag, "DetailWebAppInterface -> getAuthToken :: register user id = ${token?.user_id}, register token = ***")
        if (!StringUtils.isEmptyString(token?.user_id) && !StringUtils.isEmptyString(token?.token)) {
            NetworkMonitor.collectData {
                webView?.callJavascript(c, ApiManager.getToken())
                logDebug(tag, "getAuthToken :: token = ***")
            }
        }
    }

    // 保存图片到手机相册
    @JavascriptInterface
    open fun web_save_photo(imgUrl: String?) {
        // Needs an activity and a non-empty URL. The storage permission is requested first; only
        // after it is granted is the image downloaded and saved, with a toast for the outcome. A
        // null bitmap saves nothing and shows no toast.
        if (activity == null || StringUtils.isEmptyString(imgUrl)) {
            return
        }

        logDebug(tag, "web_save_photo :: imgUrl -> $imgUrl")
        PermissionModule.get().requestModulePermission(
            activity,
            arrayOf(StoragePermission.StorageSavePhotoPermission)
        ) {
            // 授权成功
            setGrantedCallback {
                GlideImageLoader.loadBitmapFromUrl(activity, imgUrl) { bitmap: Bitmap? ->
                    bitmap?.let {
                        val success = ImageUtils.saveToGallery(activity, bitmap)
                        val text = if (success == true) "" else ""
                        ToastUtil.showText(text)
                    }
                }
            }
        }
    }

    @JavascriptInterface
    open fun web_PayByOrder(json: String?) {
        logDebug(tag, "web_PayByOrder::$json")
        try {
            val mFromH5PayInfo: FromH5PayInfo = SharedClientHolder.getInstance().fromJson(json, FromH5PayInfo::class.java)
            val order = mFromH5PayInfo.pays ?: return
            // A local manager is used for both flows, so handleWxPayResult does not reach it.
            val payManager = PayManager(activity)
            if (TextUtils.equals(mFromH5PayInfo.pay_method, "weixin")) {
                // 微信支付
                payManager.startPay(
                    6,
                    PayData.build()
                        .order(order)
                        .callback(object : PayCallbackImpl(R.string.mi_wx_app_pay_opening) {})
                )
            } else if (TextUtils.equals(mFromH5PayInfo.pay_method, "alipay")) {
                // 支付宝支付
                payManager.startPay(
                    7,
                    PayData.build()
                        .order(order)
                        .callback(object : PayCallbackImpl(R.string.mi_ali_app_pay_opening) {})
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @JavascriptInterface
    fun web_bindWeChat(data: String) {
        if (StringUtils.isEmptyString(data)) {
            return
        }
        val entity = Gson().fromJson(data, CommonWebEntity::class.java)
        if (entity != null && !StringUtils.isEmptyString(entity.content)) {
            DebugFlags.showBindWechatDialog(activity, entity.content)
        }
    }

    @JavascriptInterface
    open fun web_getMomentsSayHelloAbGroup(funcName: String?) {
        val abTest = if (CacheStore.cache.getBoolean("moment_from_live")) "" else ABTestHelper.getValue("square_sayhello")
        logDebug(tag, "web_getMomentsSayHelloAbGroup :: data = $funcName, sayHelloAB = $abTest")
        activity?.runOnUiThread {
            webView?.callJavascript(funcName, abTest)
        }
        CacheStore.cache.put("moment_from_live", false)
    }

    @JavascriptInterface
    open fun web_share_wechat_circle(json: String?) {
        shareWechat("wx_circle", json)
    }

    @JavascriptInterface
    fun web_shareConfig(data: String) {
        if (!StringUtils.isEmptyString(data) && isSafeUrl()) {
            val json = Gson()
            val encryptMethodEntity = json.fromJson(data, ShareConfigEntity::class.java)
            shareConfig = encryptMethodEntity.shareConfig
            val type = encryptMethodEntity.type
            logDebug("", "web_shareConfig $shareConfig")

            activity?.runOnUiThread {
                callback?.onShareList(shareConfig, type)
            }
        }
    }

    @JavascriptInterface
    fun web_selectedLabel(str: String?) {
        if (!StringUtils.isEmptyString(str)) {

            val intent = Intent()
            intent.putExtra("creat_moment_refer_page", "topic")
            val shareTopicData = Gson().fromJson(str, RecommendEntity::class.java) as Serializable
            intent.putExtra("share_topic_data", shareTopicData)
            intent.putExtra("share_topic_data_json", str)
            activity?.setResult(Activity.RESULT_OK, intent)
            activity?.finish()
        }
    }

    @JavascriptInterface
    fun web_showSharePage(str: String?) {
        if (webView != null) {
            if ((shareConfig?.size ?: 0) > 0) {
                activity?.runOnUiThread {
                    ShareMomentDialog(activity, webView, shareConfig).show()
                }
            }
        }
    }

    @JavascriptInterface
    open fun web_vip_expire_time(vip_expire_time: String) {
        vipExpireTime = vip_expire_time
    }

    // 跳转cp用户已绑定关系页面
    @JavascriptInterface
    fun web_binding_relation(data: String) {
        // The room id is passed only when the room type maps to a scene; with no scene an empty
        // room id is sent.
        val bean: RelationShipBinDingEntity = Gson().fromJson(data, RelationShipBinDingEntity::class.java)
        val mesSenceConversion: String? = RelationShipBinDingEntity.senceConversionRoomType(bean.room_type)
        val roomId = if (mesSenceConversion == null) "" else bean.room_id
        RelationshipActivity.launch(activity, bean.target_id, mesSenceConversion, roomId)
    }

    // 跳转cp页面
    @JavascriptInterface
    fun web_upgrade(data: String?) {
        // A null bean from empty data passes null target and category to the escalation screen.
        val bean: RelationShipEntity? = Gson().fromJson(data, RelationShipEntity::class.java)
        RelationshipEscalationActivity.startActivityRelationshipEscalationActivity(activity, bean?.target_id, bean?.category)
    }

    /**
     * Drops the WebView, weixin pay manager and callback so later bridge calls become no-ops, then
     * unregisters from the bus; an unregister failure, such as a second call, is ignored.
     */
    fun releaseResources() {
        webView = null
        wxPayManager = null
        callback = null
        try {
            EventBusHelper.unregister(this)
        } catch (e: Exception) {
            // no-op
        }
    }
}

/**
 * Shared payment callback whose only action is showing the given opening text as a toast when a
 * payment starts; success and error are left empty. It is abstract, so each use creates an
 * anonymous subclass.
 */
abstract class PayCallbackImpl(private val openingText: Int) : PayCallback {
    override fun onPayStart() {
        ToastUtil.showResId(openingText)
    }

    override fun onPaySuccess(data: PayData?) {
        // no-op
    }

    override fun onPayError(code: PayErrorCode) {
        // no-op
    }
}
