/*
 * Builds and caches the OkHttp client and Retrofit services used for API calls, adds shared
 * headers and a signature to every outgoing request, and turns API error codes into toasts,
 * dialogs and page jumps. getInstance and getHeaders go to ApiClientManager when NetworkSwitch is
 * open; otherwise getOrCreateApi lazily builds a client whose interceptor chain includes intercept
 * and a DomainFailoverInterceptor. That interceptor's listener rebuilds Retrofit on a new base URL
 * and sets hostSwitched, so the next getOrCreateApi call swaps in a fresh ApiService. intercept
 * fills the header cache fields lazily, and buildHeaders reuses them, so buildHeaders reflects
 * whatever the last intercepted request stored. The handle and show methods parse a failed
 * response through getApiResult, then branch on the result's code.
 */
package api

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import analytics.event.BaseEvent
import app.analytics3.AnalyticsSdk
import app.common2.AppHelper
import app.util.CommonModule
import app.util5.GlobalConfigHolder
import app.live.gift.LiveRoomHelper
import appinfo.AppInfoUtils
import auth2.AuthLauncher
import app.types.AuthMode
import app.common2.ToastUtil
import cache.CacheStore
import api.callback2.ApiResultCallback
import moment.api.MomentApi
import app.channel.ChannelManager
import cn.iyidui.R
import codec.StringCodec
import com.google.gson.Gson
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.daltavia.base.common.utils.ConnectivityUtils
import com.daltavia.base.common.utils.DeviceUtil
import com.daltavia.base.sensors.model.SensorsModel
import app.findtab.GsonUtil
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.model.ext.getDotTitle
import com.daltavia.model.ext.getPageTitle
import com.daltavia.model.net.ApiResult
import com.daltavia.model.net.IApiResult
import com.daltavia.ui.account.appeal.AppealForLockedFragment
import com.daltavia.ui.account.appeal.bean.AppealResponse
import com.daltavia.ui.base.view.CustomNoTitleDialog
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.home.MainActivity
import com.daltavia.ui.live.base.BaseLiveRoomActivity
import com.daltavia.ui.live.base.utils.QuickPayWebViewActivity
import com.daltavia.ui.live.group.LiveGroupActivity
import com.daltavia.ui.live.love_video.MelveRenActivity
import com.daltavia.ui.live.video.ApplyForBindDateAbDialog
import com.daltavia.ui.live.video.bean.ApiResult2
import com.daltavia.ui.live.video.events.EventSendSingleTeamGift
import com.daltavia.ui.login.SplashActivity
import com.daltavia.ui.matchmaker.open_live.CreateLiveRoomActivity
import com.daltavia.ui.me.view.UploadAvatarDialog
import com.daltavia.ui.wallet.UploadingCardActivity
import com.daltavia.ui.webview.DetailWebViewActivity
import com.daltavia.view.common.CustomSingleButtonDialog
import config.ApiConfig
import app.oaid.DeviceIdProvider
import app.common3.DeviceUtils
import devicetoken.DeviceTokenChecker
import dns.HttpDnsResolver
import helper.QuickPayConfig
import app.net.intercept.ApiRuby2GoInterceptor
import app.net.intercept.DomainFailoverInterceptor
import app.net.intercept.RecomHeaderInterceptor
import java.io.IOException
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import app.live.gift.LiveRoomHelper as LiveStatus
import app.net.HostEnvironment
import app.melveren.getRoomTitle
import messaging.Dispatcher
import com.daltavia.apm.apmtools.monitor.jobs.okhttp.MonitorInterceptor
import network.ApiClientManager
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import app.pklive.room.getRoomTitle
import app.live.PrivateEvvaNix
import app.sensors.AnalyticsService
import records.RecordConsumer
import router.Router
import util.properties.PropertyStore
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import risk.RiskControl
import security.SecurityCenter
import app.analytics2.SensorsTracker
import session.SessionManager
import switches.NetworkSwitch
import app.AppUtils
import app.logging.Logger2 as Logger
import app.util5.MmkvPrefs
import utils.PageRouter
import app.util5.AppNavigator
import app.util5.PrefUtils
import app.util5.TimeUtils

/**
 * Object ApiManager
 *
 * 網路請求入口：建立 OkHttpClient 與 Retrofit API 實例、組裝請求標頭，
 * 並依 API 錯誤碼統一處理提示與彈窗。
 */
object ApiManager {

    /**
     * Log tag shared by every Logger call in this object.
     */
    private val TAG: String = ApiManager::class.java.simpleName

    // ---------- 請求標頭快取 ----------
    private var memberId: String? = null
    /**
     * Reassigned on every intercepted request from SecurityCenter, unlike the other cache fields,
     * which are filled only while empty; resetDeviceToken and clearHeaderCache null it, so
     * buildHeaders sends an empty value until the next request runs intercept.
     */
    private var deviceToken: String? = null
    private var versionName: String? = null
    /**
     * Filled once from DeviceUtil when empty and cleared by clearHeaderCache, so the next request
     * reads it again.
     */
    private var userAgent: String? = null
    /**
     * Holds the device id after it has passed through StringCodec.encode and decodeDeviceId;
     * neither clearHeaderCache nor clearInstance resets it, so it lasts for the life of the
     * process once it is set.
     */
    private var deviceId: String? = null
    /**
     * Re-read from CacheStore key "header_umid" on each intercepted request; buildHeaders only
     * sees the value from the last request.
     */
    private var umid: String? = null
    private var brand: String? = null
    private var osVersion: String? = null

    // ---------- HTTP Infra ----------
    private var retrofit: Retrofit? = null
    /**
     * Cached ApiService built on okHttpClient; getOrCreateApi rebuilds it when it is null or after
     * a host switch.
     */
    private var api: ApiService? = null
    /**
     * Set by the domain switch listener once a new Retrofit exists, and consumed by the next
     * getOrCreateApi, which resets it and recreates api from that Retrofit.
     */
    private var hostSwitched = false
    /**
     * Public flag that this object only ever clears, both after a domain switch completes and at
     * once for test hosts.
     */
    var isHostChanging = false
    /**
     * Created once by getOrCreateApi and shared by every Retrofit built here; clearInstance nulls
     * it, which forces a new client and a fresh base URL on the next call.
     */
    private var okHttpClient: OkHttpClient? = null
    /**
     * Holds at most one appeal dialog at a time; its dismiss listener sets the field back to null,
     * so a later call builds a new dialog on the caller's context.
     */
    var appealDialog: CustomTextHintDialog? = null
        private set
    /**
     * Set in getOrCreateApi and replaced on a domain switch; every Retrofit built here uses it,
     * and its host feeds the environment header.
     */
    private var baseUrl = ""
    /**
     * Reused by buildHeaders, which clears and refills it and then returns this same instance, so
     * a map a caller kept changes on the next call.
     */
    private var headerMap = ConcurrentHashMap<String, String>()
    /**
     * Refreshed from RiskControl on each intercepted request; buildHeaders returns the value
     * stored by the last one.
     */
    private var rcSign = ""

    /**
     * Builds a status text from an HTTP code: desc starts as the code's own digits and is replaced
     * for 401, 403, 404 and any code of 500 or more, then the code and desc are joined.
     */
    @JvmStatic
    fun getErrorCodeText(code: Int): String {
        var desc = "" + code
        if (code == 403) {
            desc = ""
        } else if (code == 401) {
            desc = ""
        } else if (code == 404) {
            desc = ""
        } else if (code >= 500) {
            desc = ""
        }
        return "$code$desc"
    }

    /**
     * Chooses where the ApiService comes from: when NetworkSwitch is open the shared
     * ApiClientManager supplies it and this object's client is not touched; otherwise the locally
     * cached service is returned, built on first use.
     */
    @JvmStatic
    fun getInstance(): ApiService {
        Logger.debug(TAG, "getInstance ::   isOpen = " + NetworkSwitch.isOpen())
        if (NetworkSwitch.isOpen()) {
            return ApiClientManager.getService(ApiService::class.java)
        }
        return getOrCreateApi()
    }

    /**
     * Returns the moment API on the same client and base URL as ApiService. getOrCreateApi runs
     * first so that okHttpClient and baseUrl exist; createApi does not store its Retrofit, so
     * retrofit is only non-null after a domain switch or an earlier call here.
     */
    @JvmStatic
    fun getMomentApi(): MomentApi {
        if (NetworkSwitch.isOpen()) {
            return ApiClientManager.getService(MomentApi::class.java)
        }
        getOrCreateApi()
        // Reuses the Retrofit left by a domain switch or built by an earlier call, and otherwise
        // builds one and caches it in retrofit; the !! holds because getOrCreateApi has just
        // created the client.
        val current = retrofit ?: Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonUtil.createGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(okHttpClient!!).build()
            .also { retrofit = it }
        return current.create(MomentApi::class.java)
    }

    /**
     * Shows a single-button hint titled with R.string.auth_tips and the server's error text; its
     * expose event is tracked right after show, whether or not the user taps.
     */
    @JvmStatic
    fun showAuthTipsDialog(context: Context, result: ApiResult) {
        if (!ActivityUtils.isValid(context)) {
            return
        }
        val dialog = CustomTextHintDialog(context)
        val string = context.getString(R.string.auth_tips)
        dialog.setTitleText(string).setContentText(result.error).setSingleBtText("")
            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    // Starts verification with the result's scene, face flag and source, and no
                    // AppealResponse, so startAuth does not subscribe for completion.
                    startAuth(context, result.scene, result.face, result.source, null)
                    // A room-creation screen is closed so the user does not return to it while
                    // verification is still pending.
                    if (context is CreateLiveRoomActivity) {
                        context.finish()
                    }
                    // Closes a live room only when a base live room is recorded, the current
                    // member is a matchmaker, the V3 config has cupid_auth_finish_video_room set
                    // to 1, and the dialog's own context is that room activity.
                    if ((LiveStatus.getBaseLiveRoom() != null) && ExtCurrentMember.mine(context).isMatchmaker) {
                        val configuration = GlobalConfigHolder.getV3Config()
                        if (configuration != null) {
                            val finishVideoRoom = configuration.cupid_auth_finish_video_room
                            if (finishVideoRoom != null && finishVideoRoom == 1) {
                                if (context is BaseLiveRoomActivity) {
                                    context.finish()
                                }
                            }
                        }
                    }
                    // The click event is tracked after the navigation above, with the page title
                    // taken at the moment of the tap.
                    SensorsTracker.track(
                        "common_popup_click",
                        SensorsModel.build().common_popup_position("center")
                            .common_popup_type("")
                            .common_popup_button_content("").title(SensorsTracker.pageTitle)
                    )
                }

                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                }
            }).show()
        SensorsTracker.track(
            "common_popup_expose",
            SensorsModel.build().common_popup_position("center")
                .common_popup_type("").common_popup_expose_refer_event(SensorsTracker.getReferEvent())
                .title(SensorsTracker.pageTitle)
        )
    }

    /**
     * Dispatches an already parsed ApiResult by its code and returns the same result, or null when
     * ActivityUtils.isValid rejects the context. A result with a non-null error and a non-null
     * context goes through the code branches; anything else falls through to a code:text toast.
     * Codes with no branch of their own only toast when they are 0 or above 10000, so a result
     * whose code is 404 shows nothing here.
     */
    @JvmStatic
    fun showApiResultError(context: Context?, targetId: String?, result: ApiResult?): ApiResult? {
        if (!ActivityUtils.isValid(context)) {
            return null
        }
        if (result != null && result.getError() != null && context != null) {
            val code = result.code
            // This code ends the session: the MainActivity instance, if one is found, is finished
            // and the app restarts at SplashActivity.
            if (code == 30005) {
                val activity: Activity? = ActivityUtils.findActivity(MainActivity::class.java)
                activity?.finish()
                context.startActivity(Intent(context, SplashActivity::class.java))
            } else if (code == 30001) {
                showAppealForLockedDialog(context, result)
            } else if (code == 50047) {
                // A result mode of "audio_private" maps to mode 2 and any other value to 0, which
                // decides how PrivateEvvaNix opens the room for targetId.
                val mode = if ("audio_private" == result.mode) 2 else 0
                PrivateEvvaNix.instance.showForRoomId(context, targetId, mode, false, "")
            } else if (code == 50051) {
                ToastUtil.showText(result.error)
                PageRouter.toBindPhone(context, null)
            } else if (code == 50052) {
                CustomSingleButtonDialog.showPhoneAuthPage(context)
            } else if (code == 50053) {
                showWechatRebindDialog(context)
            } else if (code == 50061) {
                showRealNameAuthDialog(context, result.face)
            } else if (code == 50062) {
                showAuthTipsDialog(context, result)
            } else if (code == 50099) {
                openErrorUrl(context, result)
            } else if (code == 50056) {
                showUploadAvatarDialog(context, result.error)
            } else if (code == 501001) {
                showJoinGroupHintDialog(context, result)
            } else if (code == 50059) {
                handleLimitedError(context, result.error)
            } else if (code == 0 || code > 10000) {
                ToastUtil.showText(result.error)
            }
        } else {
            // Reached when the result or its error is null, or the context is null, so the code
            // alone is shown, formatted by getErrorCodeText.
            ToastUtil.showText(
                StringBuilder().append(if (result != null) result.code else "").append(':')
                    .append(if (result != null) getErrorCodeText(result.code) else "").toString()
            )
        }
        return result
    }

    /**
     * Main handler for a Retrofit response. getApiResult never returns null, so the code branches
     * run whenever getError() and the context are non-null, and showDefault only decides the
     * fallback toast built from the raw HTTP status. Compared with showApiResultError it also
     * handles 50066 and 50063, and it opens private rooms on the top activity with the caller's
     * from value. It returns the parsed result, or null when the context is rejected.
     */
    @JvmStatic
    fun <T> handleResponseWithFrom(
        context: Context?,
        targetId: String?,
        from: String?,
        response: Response<T>?,
        showDefault: Boolean
    ): ApiResult? {
        if (!ActivityUtils.isValid(context)) {
            return null
        }
        val result = getApiResult(response)
        if (result != null && result.getError() != null && context != null) {
            val code = result.code
            if (code == 30005) {
                val activity: Activity? = ActivityUtils.findActivity(MainActivity::class.java)
                activity?.finish()
                context.startActivity(Intent(context, SplashActivity::class.java))
            } else if (code == 30001) {
                showAppealForLockedDialog(context, result)
            } else if (code == 50047) {
                val mode = if ("audio_private" == result.mode) 2 else 0
                // Uses the current top activity rather than the passed context, and passes the
                // caller's from value through.
                PrivateEvvaNix.instance.showForRoomId(ActivityUtils.getTopActivity(), targetId, mode, false, from)
            } else if (code == 50051) {
                ToastUtil.showText(result.error)
                PageRouter.toBindPhone(context, null)
            } else if (code == 50052) {
                CustomSingleButtonDialog.showPhoneAuthPage(context)
            } else if (code == 50053) {
                showWechatRebindDialog(context)
            } else if (code == 50061) {
                showRealNameAuthDialog(context, result.face)
            } else if (code == 50062) {
                showAuthTipsDialog(context, result)
            } else if (code == 50099) {
                openErrorUrl(context, result)
            } else if (code == 50056) {
                showUploadAvatarDialog(context, result.error)
            } else if (code == 501001) {
                showJoinGroupHintDialog(context, result)
            } else if (code == 50059) {
                handleLimitedError(context, result.error)
            } else if (code == 50066 && !TextUtils.isEmpty(result.url)) {
                showEvaluateMaster(context, result)
            } else {
                // Codes with no branch of their own end up here, where 50063 opens the ID card
                // upload dialog before the generic 0-or-above-10000 toast rule is applied.
                val resultCode = result.code
                if (resultCode == 50063) {
                    showUploadIdCardDialog(context, result)
                } else if (resultCode == 0 || resultCode > 10000) {
                    ToastUtil.showText(result.error)
                }
            }
        } else if (showDefault) {
            ToastUtil.showText(
                StringBuilder().append(response?.code()).append(':')
                    .append(if (response != null) getErrorCodeText(response.code()) else null).toString()
            )
        }
        return result
    }

    /**
     * Delegates to handleResponseWithFrom with a fixed from value, keeping the caller's target id
     * and showDefault flag.
     */
    @JvmStatic
    fun <T> handleResponseWithTarget(
        context: Context?,
        targetId: String?,
        response: Response<T>?,
        showDefault: Boolean
    ): ApiResult? {
        return handleResponseWithFrom(context, targetId, "", response, showDefault)
    }

    /**
     * Shortest form: no target id, and showDefault is true, so a response without an error text
     * still produces the status toast.
     */
    @JvmStatic
    fun <T> handleResponse(context: Context?, response: Response<T>?): ApiResult? {
        return handleResponseWithTarget(context, null, response, true)
    }

    /**
     * Alias of handleResponse with identical behaviour.
     */
    @JvmStatic
    fun <T> handleResponseSimple(context: Context?, response: Response<T>?): ApiResult? = handleResponse(context, response)

    /**
     * Alias of handleResponse with identical behaviour.
     */
    @JvmStatic
    fun <T> showResponseResult(context: Context?, response: Response<T>?): ApiResult? = handleResponse(context, response)

    /**
     * Handles a failed response on auth-related calls. It differs from handleResponseWithFrom in
     * that 30003 starts face verification and then toasts, while 30001, 50047 and 501001 have no
     * special branch. The response must be non-null, since its status code feeds the fallback
     * toast.
     */
    @JvmStatic
    fun <T> handleAuthResponse(context: Context?, response: Response<T>) {
        if (!ActivityUtils.isValid(context)) {
            return
        }
        val result = getApiResult(response)
        if (result != null && result.getError() != null && context != null) {
            val code = result.code
            if (code == 30005) {
                val activity: Activity? = ActivityUtils.findActivity(MainActivity::class.java)
                activity?.finish()
                context.startActivity(Intent(context, SplashActivity::class.java))
            } else if (code == 30003) {
                // Launches FV_BIO_ONLY verification with the result's source before the toast, so
                // the message shows over the verification screen.
                startFaceAuth(context, result)
                ToastUtil.showText(result.error)
            } else if (code == 50051) {
                ToastUtil.showText(result.error)
                PageRouter.toBindPhone(context, null)
            } else if (code == 50052) {
                CustomSingleButtonDialog.showPhoneAuthPage(context)
            } else if (code == 50053) {
                showWechatRebindDialog(context)
            } else if (code == 50061) {
                showRealNameAuthDialog(context, result.face)
            } else if (code == 50062) {
                showAuthTipsDialog(context, result)
            } else if (code == 50099) {
                openErrorUrl(context, result)
            } else if (code == 50059) {
                handleLimitedError(context, result.error)
            } else if (code == 50056) {
                showUploadAvatarDialog(context, result.error)
            } else if (code == 0 || code > 10000) {
                ToastUtil.showText(result.error)
            }
        } else {
            ToastUtil.showText(response.code().toString() + ":" + getErrorCodeText(response.code()))
        }
    }

    /**
     * Toasts the text from getExceptionText, which prefixes title only when the device is online
     * and the failure is not a timeout.
     */
    @JvmStatic
    fun showNetworkError(context: Context?, title: String, throwable: Throwable?) {
        ToastUtil.showText(getExceptionText(context, title, throwable))
    }

    /**
     * Error handler for rose and gift actions that also returns the parsed result. Nothing is
     * shown unless the code is 0 or above 10000 and the context is non-null, so codes from 1 to
     * 10000 are ignored silently. Beyond the common codes it routes 50002 to a purchase path,
     * 40008 to a face verification prompt, 50070 to an event-bus message and 50071 to a long toast
     * plus an analytics event.
     */
    @JvmStatic
    fun <T> handleRoseResponse(
        context: Context?,
        actionFrom: String,
        toast: String?,
        response: Response<T>?,
        source: String?
    ): ApiResult? {
        if (!ActivityUtils.isValid(context)) {
            return null
        }
        val result = getApiResult(response)
        if (result != null) {
            val code = result.code
            if ((code == 0 || code > 10000) && context != null) {
                // 50002 first shows the optional caller toast, then opens either the VIP guide
                // dialog, the quick-pay web page or the rose purchase page.
                if (code == 50002) {
                    if (!TextUtils.isEmpty(toast)) {
                        // When quick pay is enabled and the action is the friend request from a
                        // conversation detail, the caller's toast is replaced by a fixed text.
                        ToastUtil.showText(
                            if (QuickPayConfig.isEnabled() && "click_request_friend%conversation_detail" == actionFrom)
                                "" else toast
                        )
                    }
                    val room = AppUtils.getVideoRoom(context)
                    // The VIP guide pops up only when the server asks for it (vip_guide_pop_up ==
                    // 1) and a video room exists that is not marked unvisible; the server's
                    // rose_count is passed along.
                    if (result.vip_guide_pop_up == 1 && room != null && !room.unvisible) {
                        ApplyForBindDateAbDialog.showIfAllowed(result.rose_count)
                    } else {
                        val quickPayUrl = QuickPayConfig.getUrl()
                        // Quick pay opens only for that same action key with quick pay enabled and
                        // a non-empty URL; every other case goes to the rose purchase page with
                        // the caller's source and index 0.
                        if ("click_request_friend%conversation_detail" == actionFrom && QuickPayConfig.isEnabled()
                            && quickPayUrl.length != 0
                        ) {
                            QuickPayWebViewActivity.launch(context, quickPayUrl)
                        } else {
                            PageRouter.toBuyRose(context, actionFrom, source, 0)
                        }
                    }
                } else if (code == 50051) {
                    ToastUtil.showText(result.error)
                    PageRouter.toBindPhone(context, actionFrom)
                } else if (code == 50052) {
                    CustomSingleButtonDialog.showPhoneAuthPage(context)
                } else if (code == 50053) {
                    showWechatRebindDialog(context)
                } else if (code == 30001) {
                    showAppealForLockedDialog(context, result)
                } else if (code == 40008) {
                    // On the join-team video page the user only gets the female unauth toast;
                    // everywhere else the video auth toast is shown and face verification starts.
                    if ("page_join_team_video" == actionFrom) {
                        ToastUtil.showText(context.getString(R.string.join_team_female_unauth_desc))
                    } else {
                        ToastUtil.showText(context.getString(R.string.video_auth_desc))
                        startFaceAuth(context, result)
                    }
                } else if (code == 50061) {
                    showRealNameAuthDialog(context, result.face)
                } else if (code == 50062) {
                    showAuthTipsDialog(context, result)
                } else if (code == 50099) {
                    openErrorUrl(context, result)
                } else if (code == 50056) {
                    showUploadAvatarDialog(context, result.error)
                } else if (code == 50059) {
                    handleLimitedError(context, result.error)
                } else if (code == 50070) {
                    // Sends the server message on the event bus as EventSendSingleTeamGift;
                    // whatever subscribes to that event decides what happens next.
                    val gift = EventSendSingleTeamGift()
                    gift.msg = result.error
                    EventBusManager.post(gift)
                } else if (code == 50071) {
                    ToastUtil.showTextWithDuration(result.error, Toast.LENGTH_LONG)
                    // 依目前所在的直播間取得房間 ID 與頁面標題，用於曝光埋點
                    var roomId = ""
                    var pageTitle = ""
                    // The room checks run one after another without else, so a later match
                    // overwrites an earlier one. The order is video room, seven room, live group
                    // screen, MelveRen screen, then PK room; for example, with both a video room
                    // and a PK room active, the PK room's id and title are the ones reported.
                    if (LiveStatus.getVideoRoom() != null) {
                        val baseLiveRoom = LiveStatus.getVideoRoom()
                        if (baseLiveRoom != null) {
                            roomId = baseLiveRoom.room_id
                            pageTitle = baseLiveRoom.getPageTitle()
                        }
                    }
                    if (LiveStatus.getSevenRoom() != null) {
                        val audioRoom = LiveStatus.getSevenRoom()
                        if (audioRoom != null) {
                            roomId = audioRoom.room_id
                            pageTitle = audioRoom.getDotTitle()
                        }
                    }
                    // For a live group the id comes from the team's small_team_id and the page
                    // title is replaced with a fixed value.
                    if (ActivityUtils.isAlive(ActivityUtils.findActivity(LiveGroupActivity::class.java))) {
                        val team = AppUtils.getSyriVel2(context)
                        if (team != null) {
                            roomId = team.small_team_id.toString()
                            pageTitle = ""
                        }
                    }
                    if (ActivityUtils.isAlive(ActivityUtils.findActivity(MelveRenActivity::class.java))) {
                        val melveRenRoom = AppUtils.getMelveRenRoom(context)
                        if (melveRenRoom != null) {
                            roomId = melveRenRoom.room_id.toString()
                            pageTitle = getRoomTitle(melveRenRoom)
                        }
                    }
                    if (LiveStatus.getIsPkRoom()) {
                        val liveRoom = LiveStatus.getPkLiveRoom()
                        if (liveRoom != null) {
                            roomId = liveRoom.room_id.toString()
                            pageTitle = liveRoom.getRoomTitle()
                        }
                    }
                    // The expose event is only sent if the analytics SDK returns an
                    // AnalyticsService; otherwise it is dropped without notice.
                    val event = BaseEvent("Live_specific_element_expose")
                    event.put("Live_element_expose_room_ID", roomId)
                    event.put("Live_element_expose_room_type", pageTitle)
                    event.put("Live_specific_element_expose_name", "")
                    val service = AnalyticsSdk.getService(AnalyticsService::class.java)
                    service?.bindCallback(event)
                } else {
                    ToastUtil.showText(result.error)
                }
            }
        }
        return result
    }

    /**
     * Handles picture-auth failures and returns the parsed result. For 30003 it shows the current
     * member's avatar and the server message in a PICTURE_AUTH dialog and returns at once. Other
     * codes of 0 or above 10000 go through the common branches, and anything left over is toasted.
     */
    @JvmStatic
    fun <T> handlePictureAuthResponse(context: Context?, response: Response<T>?): ApiResult? {
        if (!ActivityUtils.isValid(context)) {
            return null
        }
        val result = getApiResult(response)
        // Logs the whole parsed result before any branching, which helps when tracing which code
        // was received.
        Logger.debug(TAG, "makeText :: result = $result")
        if (result != null) {
            val code = result.code
            if ((code == 0 || code > 10000) && context != null) {
                if (code == 30003) {
                    val dialog = CustomSingleButtonDialog(context, null)
                    dialog.show()
                    val avatarUrl = ExtCurrentMember.mine(context).avatar_url
                    dialog.setPerfectInfoView(avatarUrl, result.error, null, CustomSingleButtonDialog.Model.PICTURE_AUTH)
                    return result
                }
                if (code == 30001) {
                    showAppealForLockedDialog(context, result)
                } else if (code == 50051) {
                    ToastUtil.showText(result.error)
                    PageRouter.toBindPhone(context, null)
                } else if (code == 50052) {
                    CustomSingleButtonDialog.showPhoneAuthPage(context)
                } else if (code == 50053) {
                    showWechatRebindDialog(context)
                } else if (code == 50061) {
                    showRealNameAuthDialog(context, result.face)
                } else if (code == 50062) {
                    showAuthTipsDialog(context, result)
                } else if (code == 50099) {
                    openErrorUrl(context, result)
                } else if (code == 50056) {
                    showUploadAvatarDialog(context, result.error)
                } else if (code == 50059) {
                    handleLimitedError(context, result.error)
                } else {
                    ToastUtil.showText(result.error)
                }
            }
        }
        return result
    }

    /**
     * Same routing as handleRoseResponse for an already parsed result, without the quick-pay path,
     * the 50070 and 50071 branches and the return value; unknown codes are toasted only when their
     * error text is non-empty.
     */
    @JvmStatic
    fun handleRoseResult(context: Context?, actionFrom: String, toast: String?, source: String?, result: ApiResult?) {
        if (!ActivityUtils.isValid(context)) {
            return
        }
        if (result != null) {
            val code = result.code
            if ((code == 0 || code > 10000) && context != null) {
                if (code == 50002) {
                    if (!TextUtils.isEmpty(toast)) {
                        ToastUtil.showText(toast)
                    }
                    val room = AppUtils.getVideoRoom(context)
                    if (result.vip_guide_pop_up == 1 && room != null && !room.unvisible) {
                        ApplyForBindDateAbDialog.showIfAllowed(result.rose_count)
                    } else {
                        PageRouter.toBuyRose(context, actionFrom, source, 0)
                    }
                } else if (code == 50051) {
                    ToastUtil.showText(result.error)
                    PageRouter.toBindPhone(context, actionFrom)
                } else if (code == 50052) {
                    CustomSingleButtonDialog.showPhoneAuthPage(context)
                } else if (code == 50053) {
                    showWechatRebindDialog(context)
                } else if (code == 30001) {
                    showAppealForLockedDialog(context, result)
                } else if (code == 40008) {
                    if ("page_join_team_video" == actionFrom) {
                        ToastUtil.showText(context.getString(R.string.join_team_female_unauth_desc))
                    } else {
                        ToastUtil.showText(context.getString(R.string.video_auth_desc))
                        startFaceAuth(context, result)
                    }
                } else if (code == 50061) {
                    showRealNameAuthDialog(context, result.face)
                } else if (code == 50062) {
                    showAuthTipsDialog(context, result)
                } else if (code == 50099) {
                    openErrorUrl(context, result)
                } else if (code == 50056) {
                    showUploadAvatarDialog(context, result.error)
                } else if (code == 50059) {
                    handleLimitedError(context, result.error)
                } else if (!TextUtils.isEmpty(result.error)) {
                    ToastUtil.showText(result.error)
                }
            }
        }
    }

    /**
     * Handler for bind-related failures. For 50051 the caller's toast wins over the server text,
     * and the from value is passed on to the bind phone page. Codes outside 0 and above 10000, or
     * a null context, produce no feedback.
     */
    @JvmStatic
    fun <T> handleBindResponse(context: Context?, from: String?, toast: String?, response: Response<T>?) {
        if (!ActivityUtils.isValid(context)) {
            return
        }
        val result = getApiResult(response)
        if (result != null) {
            val code = result.code
            if ((code == 0 || code > 10000) && context != null) {
                if (code == 50051) {
                    if (!TextUtils.isEmpty(toast)) {
                        ToastUtil.showText(toast)
                    } else {
                        ToastUtil.showText(result.error)
                    }
                    PageRouter.toBindPhone(context, from)
                } else if (code == 50052) {
                    CustomSingleButtonDialog.showPhoneAuthPage(context)
                } else if (code == 50053) {
                    showWechatRebindDialog(context)
                } else if (code == 50061) {
                    showRealNameAuthDialog(context, result.face)
                } else if (code == 50062) {
                    showAuthTipsDialog(context, result)
                } else if (code == 50099) {
                    openErrorUrl(context, result)
                } else if (code == 50056) {
                    showUploadAvatarDialog(context, result.error)
                } else if (code == 30001) {
                    showAppealForLockedDialog(context, result)
                } else {
                    ToastUtil.showText(result.error)
                }
            }
        }
    }

    /**
     * Only a 50002 result opens the two-button purchase dialog titled with title; the positive
     * button opens the rose purchase page only when actionFrom is non-null. Other codes of 0 or
     * above 10000 just toast the server text.
     */
    @JvmStatic
    fun <T> showBuyRosesDialog(
        context: Context?,
        title: CharSequence?,
        actionFrom: String?,
        response: Response<T>,
        source: String?
    ) {
        if (!ActivityUtils.isValid(context)) {
            return
        }
        val result = getApiResult(response)
        if (result != null) {
            val code = result.code
            if ((code == 0 || code > 10000) && context != null) {
                if (code == 50002) {
                    val dialog = CustomTextHintDialog(context).setTitleText(title.toString())
                    val negativeText = context.getString(R.string.buy_roses_dialog_negative)
                    val positiveText = context.getString(R.string.buy_roses_dialog_positive)
                    dialog.setNegativeText(negativeText).setPositiveText(positiveText)
                        .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                            override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                                if (actionFrom != null) {
                                    PageRouter.toBuyRose(context, actionFrom, source, 0)
                                }
                            }

                            override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                            }
                        }).show()
                } else {
                    ToastUtil.showText(result.error)
                }
            }
        }
    }

    /**
     * Returns null without parsing when the context is null; otherwise calls handleRoseResponse
     * with no source.
     */
    @JvmStatic
    fun <T> handleRoseResponseDefault(
        context: Context?,
        actionFrom: String,
        toast: String?,
        response: Response<T>?
    ): ApiResult? {
        return if (context != null) handleRoseResponse(context, actionFrom, toast, response, null) else null
    }

    /**
     * Pass-through to handleRoseResponse, with the source kept.
     */
    @JvmStatic
    fun <T> handleRoseResponseWithSource(
        context: Context?,
        actionFrom: String,
        toast: String?,
        response: Response<T>?,
        source: String?
    ): ApiResult? {
        return handleRoseResponse(context, actionFrom, toast, response, source)
    }

    /**
     * Drops the cached token and asks SecurityCenter to refresh it; intercept fetches a token
     * again on the next request either way, so this mainly affects buildHeaders until then.
     */
    @JvmStatic
    fun resetDeviceToken() {
        Logger.debug(TAG, "resetDeviceToken")
        deviceToken = null
        SecurityCenter.deviceToken().refresh("")
    }

    /**
     * Shows one appeal dialog for a locked account, even when several failures with code 30001
     * arrive together. The server error text replaces the default body when it is non-empty, and
     * the dialog's button starts getAppealForLockedInfo on the same context.
     */
    @JvmStatic
    fun showAppealForLockedDialog(context: Context?, result: IApiResult?) {
        Logger.debug(
            TAG,
            "showAppealForLockedDialog :: context = $context, customDialog = $appealDialog apiResult = $result".trimIndent()
        )
        if (context != null && ActivityUtils.isValid(context)) {
            if (appealDialog == null) {
                appealDialog = CustomTextHintDialog(context)
            }
            Logger.debug(TAG, "showAppealForLockedDialog :: isShowing = " + appealDialog?.isShowing)
            // Returning early while the dialog is visible keeps repeated 30001 errors from
            // stacking dialogs or resetting its text.
            if (appealDialog?.isShowing == true) {
                return
            }
            var content: String? = context.getString(R.string.dialog_appeal_for_locked_content)
            val error = result?.getError()
            if (!TextUtils.isEmpty(error)) {
                content = error
            }
            if (content != null) {
                appealDialog?.setTitleText(context.getString(R.string.dialog_appeal_for_locked_title))
                    ?.setContentText(content)
                    ?.setSingleBtText(context.getString(R.string.dialog_appeal_for_locked_singlebt))
                    ?.setBottomText(context.getString(R.string.dialog_appeal_for_locked_positive))
                    ?.setOnClickListener(object : CustomTextHintDialog.OnClickListenerImpl() {
                        override fun onDialogClick(customTextHintDialog: CustomTextHintDialog) {
                            getAppealForLockedInfo(context)
                        }
                    })
                    ?.show()
            }
            // The listener is attached after show; clearing the field on dismiss makes the next
            // call build a dialog on the current context instead of a stale one.
            appealDialog?.setOnDismissListener {
                Logger.debug(TAG, "showAppealForLockedDialog :: OnDismissListener -> onDismiss ::")
                appealDialog = null
            }
        }
    }

    /**
     * Builds, shows and returns a real-name verification dialog, or returns null when the context
     * is rejected. The positive button starts RP_BIO_ONLY verification with the face flag. The
     * expose event is tracked after show even if no dialog was built.
     */
    @JvmStatic
    fun showRealNameAuthDialog(context: Context?, face: Boolean): CustomTextHintDialog? {
        if (!ActivityUtils.isValid(context)) {
            return null
        }
        var dialog: CustomTextHintDialog? = null
        if (context != null) {
            val string = context.getString(R.string.daltavia_real_name_auth_desc)
            dialog = CustomTextHintDialog(context).setTitleText(string).setSingleBtText("")
                .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        AuthLauncher.startAuthWithFace(context, AuthMode.RP_BIO_ONLY, face)
                        SensorsTracker.track(
                            "common_popup_click",
                            SensorsModel.build().common_popup_position("center")
                                .common_popup_type("")
                                .common_popup_button_content("").title(SensorsTracker.pageTitle)
                        )
                    }

                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    }
                })
        }
        dialog?.show()
        SensorsTracker.track(
            "common_popup_expose",
            SensorsModel.build().common_popup_position("center")
                .common_popup_type("").common_popup_expose_refer_event(SensorsTracker.getReferEvent())
                .title(SensorsTracker.pageTitle)
        )
        return dialog
    }

    /**
     * Only checks the context for null, not ActivityUtils.isValid, before showing the avatar
     * upload dialog with desc.
     */
    @JvmStatic
    fun showUploadAvatarDialog(context: Context?, desc: String?) {
        if (context != null) {
            UploadAvatarDialog(context).setDescText(desc).show()
        }
    }

    /**
     * When the context is rejected a toast is shown instead of the dialog; the positive button
     * opens the VIP purchase page at index 4.
     */
    @JvmStatic
    fun showVipGiftDialog(context: Context?) {
        if (!ActivityUtils.isValid(context)) {
            ToastUtil.showText("")
            return
        }
        if (context != null) {
            CustomTextHintDialog(context)
                .setTitleText("\u6210\u4e3a\u4f1a\u5458\u540e\n\u624d\u53ef\u4f7f\u7528VIP\u4e13\u5c5e\u793c\u7269\uff01")
                .setNegativeText("").setPositiveText("")
                .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                    override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                        AppNavigator.gotoBuyVipWithIndex(context, null, 4)
                    }

                    override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    }
                }).show()
        }
    }

    /**
     * Clears only deviceToken, versionName and userAgent; deviceId, brand, osVersion and umid keep
     * their values, and memberId is only reset by clearInstance.
     */
    @JvmStatic
    fun clearHeaderCache() {
        deviceToken = null
        versionName = null
        userAgent = null
    }

    /**
     * Toasts the error text and opens the result URL in DetailWebViewActivity under the "url"
     * extra; each step runs on its own when its field is non-empty, so a result with only a URL
     * opens the page without a toast.
     */
    @JvmStatic
    fun openErrorUrl(context: Context, result: ApiResult?) {
        if (result != null) {
            if (!TextUtils.isEmpty(result.error)) {
                ToastUtil.showText(result.error)
            }
            if (!TextUtils.isEmpty(result.url)) {
                val intent = Intent(context, DetailWebViewActivity::class.java)
                intent.putExtra("url", result.url)
                context.startActivity(intent)
            }
        }
    }

    /**
     * Drops the client, Retrofit, ApiService, member id and host switch flag, and clears
     * SessionManager, so the next getOrCreateApi builds a new client and re-reads the base URL.
     * Header cache fields other than memberId are kept.
     */
    @JvmStatic
    fun clearInstance() {
        Logger.debug(TAG, "clearInstance ::")
        memberId = null
        retrofit = null
        api = null
        okHttpClient = null
        hostSwitched = false
        SessionManager.clear()
    }

    /**
     * 為每個請求補上公共標頭與簽名
     */
    @JvmStatic
    @Throws(IOException::class)
    fun intercept(chain: Interceptor.Chain): okhttp3.Response {
        // Each cached value below is fetched only while it is empty, so it lasts across requests
        // until clearHeaderCache or clearInstance resets it.
        val request = chain.request()
        if (TextUtils.isEmpty(userAgent)) {
            userAgent = "" + DeviceUtil.getUserAgent(CommonModule.getContext())
        }
        if (TextUtils.isEmpty(versionName)) {
            versionName = AppInfoUtils.getVersionName(CommonModule.getContext())
        }
        if (TextUtils.isEmpty(deviceId)) {
            val rawId = DeviceUtils.getDeviceId(CommonModule.getContext())
            deviceId = rawId
            // The raw id is stored first and then replaced with its encoded and decoded form; a
            // null raw id leaves the field null, so the lookup runs again on the next request.
            deviceId = rawId?.let { StringCodec.encode(it) }?.let { decodeDeviceId(it) }
        }
        if (TextUtils.isEmpty(brand)) {
            brand = DeviceUtil.brand
        }
        if (TextUtils.isEmpty(osVersion)) {
            osVersion = DeviceUtil.osVersion
        }
        if (TextUtils.isEmpty(memberId)) {
            // Taken from the current member, so a request made before login leaves it empty and it
            // is read again on each later request until an id appears.
            memberId = ExtCurrentMember.mine(CommonModule.getContext()).id
        }
        // For APIs that DeviceTokenChecker flags as needing a refresh, the call waits up to the
        // configured refreshTimeout for a token, or 0 when the module config has none, labelled
        // with the request path; other requests reuse SecurityCenter's current token.
        if (DeviceTokenChecker.isRefreshApi(request.url().encodedPath())) {
            Logger.info(TAG, "intercept :: refreshing device token for " + request.url().encodedPath())
            val moduleConfig = GlobalConfigHolder.getV3ModuleConfig().android_module_config
            val secure = moduleConfig?.secure
            val config = secure?.deviceToken
            deviceToken = SecurityCenter.deviceToken()
                .requireTokenWithTimeout(config?.refreshTimeout ?: 0L, "api:" + request.url().encodedPath())
        } else {
            deviceToken = SecurityCenter.deviceToken().getToken()
        }
        // The seconds timestamp and the nonce also go into the signature, so the header values and
        // the signed values match. A 36-character UUID loses its four hyphens and becomes a
        // 32-character nonce.
        val timestamp = System.currentTimeMillis() / 1000
        val timestampMs = TimeUtils.currentTimeMillis()
        val uuid = UUID.randomUUID().toString()
        val nonce = if (uuid.length > 0) uuid.replace("-", "") else ""
        val token = getToken()
        val path = request.url().encodedPath()
        val sign = encodeHeader(path, nonce, "" + timestamp)
        // umid is read again for every request, so a change in CacheStore applies to the very next
        // call.
        umid = CacheStore.cache.getString("header_umid", "")
        val builder = request.headers().newBuilder()
        // The risk-control sign is taken fresh for each request and also stored for buildHeaders.
        rcSign = RiskControl.getSign()
        val currentRcSign = rcSign
        // Headers.Builder.add appends, so a name already on the original request, such as
        // User-Agent, keeps its old value as well. null values become empty strings through
        // safeValue, since OkHttp rejects null header values.
        builder.add("APIKEY", "").add("CODETAG", "").add("CHANNEL", ChannelManager.getInstance().getChannel())
            .add("MEMBERID", safeValue(memberId)).add("Authorization", token).add("OsVersion", safeValue(osVersion))
            .add("brand", safeValue(brand))
            .add("DeviceId", safeValue(deviceId)).add("User-Agent", safeValue(userAgent))
            .add("VersionName", safeValue(versionName))
            .add("Timestamp", timestamp.toString()).add("RequestTimestampInMs", timestampMs.toString())
            .add("Noncestr", safeValue(nonce)).add("environment", HostEnvironment.resolveEnv(Uri.parse(baseUrl).host)).add("RcSign", currentRcSign)
            .add("DeviceToken", safeValue(deviceToken)).add("umid", safeValue(umid))
        val signHeader = ""
        if (signHeader.isNotEmpty()) {
            builder.add(signHeader, safeValue(sign))
        }
        val headers = builder.build()
        // Rebuilds the request with the merged headers and the same method and body, then hands it
        // to the next interceptor.
        return chain.proceed(request.newBuilder().headers(headers).method(request.method(), request.body()).build())
    }

    /**
     * Alias of getApiResult.
     */
    @JvmStatic
    fun <T> parseResponse(response: Response<T>?): ApiResult = getApiResult(response)

    /**
     * Turns a response's error body into an ApiResult and never returns null.
     * ResponseBody.string() reads the body once, so a second call on the same response fails
     * inside the try and falls back to the HTTP message. When the body cannot be parsed or is
     * missing, the result holds only response.message() as its error. A non-empty toast field
     * overrides the error, so a body {"code":50051,"toast":"bind first"} yields code 50051 with
     * error "bind first".
     */
    @JvmStatic
    fun <T> getApiResult(response: Response<T>?): ApiResult {
        var result: ApiResult?
        try {
            val body = response?.errorBody()
            result = if (body != null) {
                Gson().fromJson(body.string(), ApiResult::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            result = null
        }
        if (result == null) {
            result = ApiResult()
            result.error = response?.message()
        } else if (TextUtils.isEmpty(result.error)) {
            result.error = response?.message()
        }
        if (!TextUtils.isEmpty(result.toast)) {
            result.error = result.toast
        }
        return result
    }

    /**
     * Chooses a user-facing message: error text mentioning "timeout" or "time out" becomes the
     * timeout string, other error text becomes the network break string when offline and is
     * otherwise returned as is; with no error text, only the offline case gives a message.
     */
    @JvmStatic
    fun <T> getErrorMessage(context: Context?, response: Response<T>?): String? {
        if (context == null) {
            return ""
        }
        val result = getApiResult(response)
        if (result != null && result.getError() != null) {
            val error = result.getError()
            if (!(error != null && error.contains("timeout")) && !(error != null && error.contains("time out"))) {
                if (!ConnectivityUtils.isNetworkConnected(context)) {
                    return context.getString(R.string.daltavia_toast_network_break)
                }
                return error
            }
            return context.getString(R.string.daltavia_toast_network_timeout)
        }
        return if (!ConnectivityUtils.isNetworkConnected(context)) context.getString(R.string.daltavia_toast_network_break) else ""
    }

    @JvmStatic
    fun buildErrorMessage(context: Context?, message: String, e: Throwable?): String = getExceptionText(context, message, e)

    /**
     * Builds "title: text" only when the device is online and the message is not a timeout;
     * timeouts and offline cases clear the prefix and return the localized text alone. For
     * example, with title "Load failed", an online device and a reset message, the result is "Load
     * failed: " followed by the unexpected-error string.
     */
    @JvmStatic
    fun getExceptionText(context: Context?, title: String, throwable: Throwable?): String {
        if (!ActivityUtils.isValid(context)) {
            return ""
        }
        var prefix = title
        var text: String? = null
        val message = throwable?.message
        if (message != null && (message.contains("timeout") || message.contains("time out"))) {
            if (context != null) {
                text = context.getString(R.string.daltavia_toast_network_timeout)
            }
            prefix = ""
        } else if (ConnectivityUtils.isNetworkConnected(context)) {
            if (context != null) {
                text = context.getString(R.string.daltavia_toast_network_unexpected)
            }
        } else {
            if (context != null) {
                text = context.getString(R.string.daltavia_toast_network_break)
            }
            prefix = ""
        }
        val builder = StringBuilder()
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(text)) {
            builder.append(prefix)
            prefix = ": "
        }
        return builder.append(prefix).append(text).toString()
    }

    /**
     * Header map for callers outside the OkHttp chain. It reuses the cached identity fields from
     * the last intercepted request but makes a new nonce and seconds timestamp. It has no
     * millisecond timestamp and no signature, and before the first request the cached fields come
     * out empty.
     */
    fun buildHeaders(): Map<String, String> {
        val uuid = UUID.randomUUID().toString()
        val nonce = if (uuid.length > 0) uuid.replace("-", "") else ""
        val timestamp = (System.currentTimeMillis() / 1000).toString()
        headerMap.clear()
        headerMap["APIKEY"] = ""
        headerMap["CODETAG"] = ""
        headerMap["CHANNEL"] = safeValue(ChannelManager.getInstance().getChannel())
        headerMap["DeviceToken"] = safeValue(deviceToken)
        headerMap["umid"] = safeValue(umid)
        headerMap["MEMBERID"] = safeValue(memberId)
        headerMap["Authorization"] = getToken()
        headerMap["OsVersion"] = safeValue(osVersion)
        headerMap["brand"] = safeValue(brand)
        headerMap["DeviceId"] = safeValue(deviceId)
        headerMap["User-Agent"] = safeValue(userAgent)
        headerMap["VersionName"] = safeValue(versionName)
        headerMap["Timestamp"] = timestamp
        headerMap["Noncestr"] = safeValue(nonce)
        headerMap["environment"] = HostEnvironment.resolveEnv(Uri.parse(baseUrl).host)
        headerMap["RcSign"] = rcSign
        return headerMap
    }

    /**
     * First call builds the client and derives baseUrl from ApiConfig.MI_API_URL. A tester flag in
     * preferences may replace that URL, except after a host switch. Later calls rebuild api after
     * a host switch or when api is null. Base URLs containing "test-" never switch domains; the
     * listener only clears isHostChanging for them.
     */
    fun getOrCreateApi(): ApiService {
        if (okHttpClient == null) {
            if (!hostSwitched && PrefUtils.getBooleanWithDefault(CommonModule.getContext(), "pre_host_is_tester", false)) {
                ApiConfig.MI_API_URL = PrefUtils.getStringWithDefault(CommonModule.getContext(), "", ApiConfig.MI_API_URL)
                Logger.debug(TAG, "getOrCreateApi :: reading saved url, " + ApiConfig.MI_API_URL)
            }
            val apiUrl = ApiConfig.MI_API_URL
            val url = if (apiUrl.indexOf("") > 0) {
                ApiConfig.MI_API_URL.substring(0, ApiConfig.MI_API_URL.indexOf(""))
            } else {
                ApiConfig.MI_API_URL
            }
            baseUrl = url
            val isTestHost = url.contains("test-")
            okHttpClient = createOkHttpClient(object : DomainSwitchListener {
                override fun onDomainSwitch(changeUrl: String) {
                    if (isTestHost) {
                        isHostChanging = false
                        return
                    }
                    // Locking on the class keeps two switch callbacks from building Retrofit
                    // instances over each other. The new URL becomes baseUrl and
                    // ApiConfig.MI_API_URL, and hostSwitched makes the next getOrCreateApi create
                    // ApiService from this Retrofit.
                    synchronized(ApiManager::class.java) {
                        if (okHttpClient != null) {
                            val builder = Retrofit.Builder()
                            val newUrl = "".replace("", changeUrl)
                            baseUrl = newUrl
                            retrofit = builder.baseUrl(newUrl)
                                .addConverterFactory(GsonConverterFactory.create(GsonUtil.createGson()))
                                .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(okHttpClient).build()
                            ApiConfig.MI_API_URL = baseUrl
                            hostSwitched = true
                            isHostChanging = false
                        }
                    }
                }
            })
        }
        // The switch flag is consumed here, so the swap happens once; if no Retrofit was kept,
        // createApi builds one from the current baseUrl.
        if (hostSwitched) {
            hostSwitched = false
            Logger.debug(TAG, "getOrCreateApi :: create api instance due to host switched")
            val currentRetrofit = retrofit
            if (currentRetrofit == null) {
                createApi()
            } else {
                api = currentRetrofit.create(ApiService::class.java)
            }
        } else if (api == null) {
            Logger.debug(TAG, "getOrCreateApi :: create api instance")
            createApi()
        }
        // Both branches above leave api assigned, and an existing api is reused, so the non-null
        // assertion holds.
        return api!!
    }

    /**
     * Starts FV_BIO_ONLY verification without the face flag, using the server-provided source.
     */
    fun startFaceAuth(context: Context, result: ApiResult) {
        AuthLauncher.startAuthWithSource(context, AuthMode.FV_BIO_ONLY, false, result.source)
    }

    /**
     * Closes the current live room through the util5 LiveRoomHelper, not the imported one, then
     * toasts the message if there is one.
     */
    fun handleLimitedError(context: Context?, message: String?) {
        if (ActivityUtils.isValid(context)) {
            app.util5.LiveRoomHelper.finishLiveRoom(context)
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.showText(message)
            }
        }
    }

    /**
     * Handles the ApiResult2 shape, whose error code is a string inside error_info. It returns the
     * result only when both the code and the info are non-empty and the context is non-null;
     * otherwise it returns null. For example, "50051" parses to 50051 and leads to the bind phone
     * page, while a non-numeric code such as "E1" throws NumberFormatException and returns null
     * with no feedback.
     */
    fun handleApiResult2(context: Context?, targetId: String?, result: ApiResult2?): ApiResult2? {
        if (!ActivityUtils.isValid(context)) {
            return null
        }
        if (result == null) {
            return null
        }
        if (result.error_info != null) {
            if (!TextUtils.isEmpty(result.error_info?.error_code)) {
                if (!TextUtils.isEmpty(result.error_info?.error_info) && context != null) {
                    val errorCode = result.error_info?.error_code
                    val errorInfo = result.error_info?.error_info
                    val code: Int? = try {
                        Integer.valueOf(errorCode)
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        return null
                    }
                    if (code == 30005) {
                        val activity: Activity? = ActivityUtils.findActivity(MainActivity::class.java)
                        activity?.finish()
                        context.startActivity(Intent(context, SplashActivity::class.java))
                    } else if (code == 30001) {
                        showAppealForLockedDialog(context, result)
                    } else if (code == 50051) {
                        ToastUtil.showText(errorInfo)
                        PageRouter.toBindPhone(context, null)
                    } else if (code == 50052) {
                        CustomSingleButtonDialog.showPhoneAuthPage(context)
                    } else if (code == 50053) {
                        showWechatRebindDialog(context)
                    } else if (code == 50056) {
                        showUploadAvatarDialog(context, errorInfo)
                    } else if (code == 50059) {
                        handleLimitedError(context, errorInfo)
                    } else if (code != null && (code == 0 || code > 10000)) {
                        ToastUtil.showText(errorInfo)
                    }
                    return result
                }
            }
        }
        return null
    }

    /**
     * Same handling as handlePictureAuthResponse for an already parsed result, with no return
     * value.
     */
    fun handlePictureAuthResult(context: Context?, result: ApiResult?) {
        if (!ActivityUtils.isValid(context)) {
            return
        }
        if (result != null) {
            val code = result.code
            if ((code == 0 || code > 10000) && context != null) {
                if (code == 30003) {
                    val dialog = CustomSingleButtonDialog(context, null)
                    dialog.show()
                    val avatarUrl = ExtCurrentMember.mine(context).avatar_url
                    dialog.setPerfectInfoView(avatarUrl, result.error, null, CustomSingleButtonDialog.Model.PICTURE_AUTH)
                    return
                }
                if (code == 30001) {
                    showAppealForLockedDialog(context, result)
                } else if (code == 50051) {
                    ToastUtil.showText(result.error)
                    PageRouter.toBindPhone(context, null)
                } else if (code == 50052) {
                    CustomSingleButtonDialog.showPhoneAuthPage(context)
                } else if (code == 50053) {
                    showWechatRebindDialog(context)
                } else if (code == 50061) {
                    showRealNameAuthDialog(context, result.face)
                } else if (code == 50062) {
                    showAuthTipsDialog(context, result)
                } else if (code == 50099) {
                    openErrorUrl(context, result)
                } else if (code == 50056) {
                    showUploadAvatarDialog(context, result.error)
                } else if (code == 50059) {
                    handleLimitedError(context, result.error)
                } else {
                    ToastUtil.showText(result.error)
                }
            }
        }
    }

    /**
     * A dialog that cannot be closed by an outside touch; the expose event is tracked once it is
     * shown, and both buttons track a click.
     */
    fun showWechatRebindDialog(context: Context) {
        if (!ActivityUtils.isValid(context)) {
            return
        }
        val dialog = CustomTextHintDialog(context)
        val string = context.getString(R.string.daltavia_wechat_rebind_desc)
        dialog.setTitleText(string).setCancelabelTouchOutside(false)
            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                    SensorsTracker.track(
                        "common_popup_click",
                        SensorsModel.build().common_popup_position("center")
                            .common_popup_type("").common_popup_button_content("")
                            .title(SensorsTracker.pageTitle)
                    )
                }

                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    // 發起微信授權以重新綁定
                    val req = SendAuth.Req()
                    req.scope = "snsapi_userinfo"
                    req.state = "wechat_sdk_demo_test"
                    AppHelper.initWxApi(context).sendReq(req)
                    ToastUtil.showText("\u6b63\u5728\u8df3\u8f6c\u5230\u5fae\u4fe1")
                    MmkvPrefs.putBoolean("wxchat_rebind", true)
                    SensorsTracker.track(
                        "common_popup_click",
                        SensorsModel.build().common_popup_position("center")
                            .common_popup_type("").common_popup_button_content("")
                            .title(SensorsTracker.pageTitle)
                    )
                }
            }).show()
        SensorsTracker.track(
            "common_popup_expose",
            SensorsModel.build().common_popup_position("center")
                .common_popup_type("").common_popup_expose_refer_event(SensorsTracker.getReferEvent())
                .title(SensorsTracker.pageTitle)
        )
    }

    /**
     * Blocks both outside touch and back press, so the user can only leave through the dialog's
     * buttons. The positive button opens the result URL only when it parses with a host, passing
     * the URL and its host as "host_url".
     */
    fun showEvaluateMaster(context: Context, apiResult: ApiResult) {
        Logger.verbose(TAG, "showEvaluateMaster :: apiResult = $apiResult")
        if (!ActivityUtils.isValid(context)) {
            return
        }
        val dialog = CustomTextHintDialog(context)
            .setTitleText("\u8bf7\u5148\u5bf9\u5e08\u5085\u8fdb\u884c\u8bc4\u4ef7")
            .setContentText("\u8bc4\u4ef7\u5b8c\u6210\u624d\u53ef\u4ee5\u63d0\u73b0\u54e6~")
            .setSingleBtText("").setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    SensorsTracker.trackPopupClick("", "center", "")
                    val uri = Uri.parse(apiResult.url)
                    if (!TextUtils.isEmpty(uri.host)) {
                        val intent = Intent(context, DetailWebViewActivity::class.java)
                        intent.putExtra("url", apiResult.url)
                        intent.putExtra("host_url", uri.host)
                        context.startActivity(intent)
                    }
                }

                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                }
            })
        dialog.setCancelabelTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()
        SensorsTracker.trackPopupExpose("", "center", null)
    }

    /**
     * Shows the server error in a single-button dialog with no title, or a generic exception toast
     * when the error text is empty; the content is set after show.
     */
    fun showJoinGroupHintDialog(context: Context, result: ApiResult) {
        Logger.debug(TAG, "showJoinGroupHintDialog ::\nresult = $result")
        if (!TextUtils.isEmpty(result.getError())) {
            val dialog = CustomNoTitleDialog(context, CustomNoTitleDialog.MIDDLE_SINGLE_BUTTON_MODE, null)
            dialog.show()
            val error = result.getError()
            if (error != null) {
                dialog.setContent(error)
            }
            dialog.setSingleText(R.string.live_group_dialog_songs_updated_positive)
        } else {
            ToastUtil.showResId(R.string.api_request_exception)
        }
    }

    /**
     * The positive button opens the card upload screen only when the result carries a non-empty
     * user_name, which is passed on as "name_title".
     */
    fun showUploadIdCardDialog(context: Context, result: ApiResult?) {
        if (!ActivityUtils.isValid(context)) {
            return
        }
        CustomTextHintDialog(context)
            .setTitleText("\u4e3a\u7b26\u5408\u56fd\u5bb6\u76f8\u5173\u6cd5\u5f8b\u6cd5\u89c4\u8981\u6c42\u5e76\u4fdd\u969c\u60a8\u7684\u8d44\u91d1\u5b89\u5168\uff0c\u8bf7\u4e0a\u4f20\u672c\u4eba\u6709\u6548\u8eab\u4efd\u8bc1\u7167\u7247~")
            .setNegativeText("").setPositiveText("")
            .setOnClickListener(object : CustomTextHintDialog.DialogClickListener {
                override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                    if (result != null && !TextUtils.isEmpty(result.user_name)) {
                        context.startActivity(
                            Intent(context, UploadingCardActivity::class.java).putExtra("name_title", result.user_name)
                        )
                    }
                }

                override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                }
            }).show()
    }

    /**
     * Starts verification with the mode parsed from scene. When an AppealResponse is passed, it
     * also listens for "auth_complete" on the IMMEDIATE dispatcher and opens the appeal page after
     * a successful run if appeal_status is 0 or more; for example, a status of -1 suppresses it.
     */
    fun startAuth(context: Context, scene: String, face: Boolean, source: Int, response: AppealResponse?) {
        Logger.debug(TAG, "startAuth :: scene = $scene, face = $face, source = $source")
        AuthLauncher.startAuthFull(context, AuthMode.fromValue(scene), face, source, null, null, -1, null, response)
        if (response != null) {
            Logger.debug(TAG, "startAuth :: observe auth result")
            // 認證完成後，若仍在申訴流程則顯示申訴頁
            Router.subscribe("auth_complete", Dispatcher.IMMEDIATE, object : RecordConsumer {
                override fun accept(record: PropertyStore) {
                    val success = record.getBoolean("success", false)
                    Logger.debug(
                        TAG,
                        "startAuth :: observe : auth success = $success, appealStatus = " + response.appeal_status
                    )
                    if (success && response.appeal_status >= 0) {
                        AppealForLockedFragment.show(context, response)
                    }
                }
            })
        }
    }

    /**
     * Application interceptors run in the order they are added: header recommendation, Ruby-to-Go
     * rewriting, domain failover, the common header step in intercept, and then the monitor, which
     * therefore sees the fully signed request. DNS goes through HttpDnsResolver, connect, read and
     * write time out after 15 seconds, and the authenticator from ApiClientManager answers 401
     * responses.
     */
    fun createOkHttpClient(listener: DomainSwitchListener): OkHttpClient {
        val builder = OkHttpClient.Builder()
        builder.dns(HttpDnsResolver.getInstance(CommonModule.getContext()))
        val unit = TimeUnit.SECONDS
        builder.connectTimeout(15L, unit)
        builder.writeTimeout(15L, unit)
        builder.readTimeout(15L, unit)
        builder.addInterceptor(RecomHeaderInterceptor())
        builder.addInterceptor(ApiRuby2GoInterceptor())
        builder.addInterceptor(DomainFailoverInterceptor(listener))
        val authenticator = ApiClientManager.getStore()
        builder.addInterceptor { chain -> intercept(chain) }.authenticator(authenticator)
        builder.addInterceptor(MonitorInterceptor())
        return builder.build()
    }

    /**
     * Builds a new Retrofit on baseUrl and okHttpClient without storing it in retrofit, and keeps
     * only the ApiService it creates.
     */
    fun createApi() {
        api = Retrofit.Builder().baseUrl(baseUrl)
            .addConverterFactory(GsonConverterFactory.create(GsonUtil.createGson()))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create()).client(okHttpClient).build().create(ApiService::class.java)
    }

    /**
     * Collects the signed fields (path, identity fields, login token, nonce, timestamp and
     * channel) and has SecurityCenter's signer produce the signature; the keys use their own
     * capitalization, such as "Apikey" and "LoginToken", which differs from the header names.
     */
    @Throws(IOException::class)
    fun encodeHeader(path: String, nonce: String?, time: String): String? {
        val apiPath = Regex("").replaceFirst(path, "")
        val map: MutableMap<String, String> = HashMap()
        map["ApiPath"] = apiPath
        map["Apikey"] = ""
        map["Codetag"] = ""
        map["DeviceId"] = safeValue(deviceId)
        map["LoginToken"] = safeValue(getToken())
        map["brand"] = safeValue(brand)
        map["Noncestr"] = safeValue(nonce)
        map["Timestamp"] = time
        map["CHANNEL"] = safeValue(ChannelManager.getInstance().getChannel())
        val token = SecurityCenter.signer().sign(map)
        Logger.verbose(TAG, "encodeHeader :: token : $token")
        return token
    }

    /**
     * Returns empty for empty input and also when the replacement throws, so intercept stores an
     * empty id rather than failing the request.
     */
    fun decodeDeviceId(value: String): String {
        if (TextUtils.isEmpty(value)) {
            return ""
        }
        return try {
            val decoded: String? = Regex("").replace(value, "")
            decoded ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    /**
     * Parses with the shared GsonUtil Gson; malformed JSON returns null instead of throwing, and
     * Gson also returns null for null input.
     */
    fun parseApiResult(json: String?): ApiResult? {
        return try {
            GsonUtil.createGson().fromJson(json, ApiResult::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * The session token feeds both the Authorization header and the LoginToken signature field.
     */
    fun getToken(): String {
        return SessionManager.getToken()
    }

    /**
     * Asks the server for the locked-account appeal state. If an appeal is open the appeal page is
     * shown; otherwise verification starts for the returned scene with the response attached, so
     * the appeal page follows a successful verification.
     */
    fun getAppealForLockedInfo(context: Context) {
        Logger.debug(TAG, "getAppealForLockedInfo ::")
        if (!ActivityUtils.isValid(context)) {
            Logger.error(TAG, "getAppealForLockedInfo :: context is null")
            return
        }
        val service = getInstance()
        if (service != null) {
            val call = service.getAppealInfo()
            call?.enqueue(object : ApiResultCallback<AppealResponse, Any>(context) {
                override fun onIResult(response: AppealResponse?, result: ApiResult?, code: Int): Boolean {
                    Logger.debug(
                        TAG,
                        "getAppealForLockedInfo :: onIResult :: code = $code, result = $result, body = $response"
                    )
                    if (response != null) {
                        if (response.is_appeal) {
                            Logger.debug(TAG, "getAppealForLockedInfo :: onIResult : show fragment")
                            AppealForLockedFragment.show(context, response)
                        } else {
                            Logger.debug(TAG, "getAppealForLockedInfo :: onIResult : show auth")
                            val scene = response.scene
                            if (scene != null) {
                                startAuth(context, scene, response.face, 0, response)
                            }
                        }
                    }
                    return false
                }
            })
        }
    }

    /**
     * Same message rules as getExceptionText, taking the message string directly and requiring a
     * non-null context.
     */
    fun getNetworkErrorText(context: Context, title: String, message: String?): String {
        if (!ActivityUtils.isValid(context)) {
            return ""
        }
        var prefix = title
        val string: String
        if (message != null && (message.contains("timeout") || message.contains("time out"))) {
            string = context.getString(R.string.daltavia_toast_network_timeout)
            prefix = ""
        } else if (ConnectivityUtils.isNetworkConnected(context)) {
            string = context.getString(R.string.daltavia_toast_network_unexpected)
        } else {
            string = context.getString(R.string.daltavia_toast_network_break)
            prefix = ""
        }
        val builder = StringBuilder()
        if (!TextUtils.isEmpty(prefix) && !TextUtils.isEmpty(string)) {
            builder.append(prefix)
            prefix = ": "
        }
        return builder.append(prefix).append(string).toString()
    }

    /**
     * Follows the same switch as getInstance, so the headers match the client that NetworkSwitch
     * selects.
     */
    fun getHeaders(): Map<String, String> {
        if (NetworkSwitch.isOpen()) {
            return ApiClientManager.getHeaders()
        }
        return buildHeaders()
    }

    /**
     * Turns a null into an empty string so header builders and the signature map never hold null.
     */
    fun safeValue(value: String?): String {
        return value ?: ""
    }
}
