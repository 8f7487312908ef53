/*
 * Drives the main screen's startup. initialize first checks login through the scheme module, then
 * runs init and postInit with the activity's intent; the screen calls the other phase methods
 * (permissions, push and IM start, tab events, cleanup) at its own points. Lazily built helpers
 * share the activity and the lifecycle owner, and a flag keeps receivers and observers from being
 * registered twice. Delayed work goes on one main-looper handler, which cleanupMain clears.
 * Network replies come back in Retrofit callbacks; most of them check the activity before showing
 * UI, and some store a date or flag to limit a dialog to once a day.
 */
package app.home

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper
import androidx.core.os.BuildCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.apm.ApmSdk
import com.daltavia.base.location.model.LocationModel
import com.daltavia.base.service.ServiceLauncher
import com.daltavia.common.utils.ActivityUtils
import com.daltavia.common.utils.DateUtil
import com.daltavia.core.common.api.ApiResult
import com.daltavia.event.EventBusManager
import com.daltavia.event.EventShowMeRedDot
import com.daltavia.ui.base.view.CustomTextHintDialog
import com.daltavia.ui.gift.FaceunityBundleManager
import com.daltavia.ui.home.bean.UmidBean
import com.daltavia.ui.live.video.CupidOpenVideoAttentionDialog
import com.daltavia.ui.live.video.bean.BoostRedPackageCheckBean
import com.daltavia.ui.live.video.bean.CupidTaskBean
import live.group.tag.TeamTagCache
import api2.HomeApi
import com.daltavia.ui.live.group.model.SyriVelTags
import network.ApiClientManager
import cn.iyidui.R
import com.daltavia.ui.base.view.TopNotificationQueueView
import com.daltavia.ui.live.video.bean.EventABPost
import androidx.lifecycle.MutableLiveData
import api.callback.enqueueWithBaseResponse
import com.daltavia.ui.home.bean.GiftDataBean
import com.daltavia.ui.login.UserRecallActivity
import sdk.core.SdkManager
import api.ApiManager
import app.util5.MmkvPrefs
import app.talnotro.ExtLibManager
import app.message.db.AppDatabaseHolder
import network.AsyncRequestBuilder
import router.Router
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.me.bean.CurrentMember
import com.daltavia.ui.me.bean.V2Member
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import cache.CacheStore
import app.util5.logVerbose
import build.BuildConfig
import app.scheme.SchemeIntentModule
import app.login.presenter.ReceptionPresenter
import app.util5.PrefUtils
import app.common2.ToastUtil
import app.common3.DeviceUtils
import app.channel.ChannelManager
import appinfo.AppInfoUtils
import app.track.UpdateScene
import com.daltavia.model.config.AppVersions
import com.daltavia.ui.update.AppUpdateDialog
import app.InviteDialogGuard
import com.daltavia.ui.live.video.LiveSevenInviteDialogActivity
import com.daltavia.ui.live.video.bean.VideoRoom
import com.daltavia.ui.pay.widget.VideoEvvaNixCardDialog
import com.daltavia.ui.live.video.LiveInviteDialogActivity
import com.daltavia.ui.live.video.bean.RecommendInviteModel
import org.json.JSONArray
import org.json.JSONException

/**
 * Controller for the main screen's startup logic.
 */
class MainStartupController(
    private val activity: Activity,
    private val lifecycleOwner: LifecycleOwner,
    private val geoLocator: GeoLocator?,
    private val mediaMessageSender: MediaMessageSender?
) {

    /**
     * Initialize startup components.
     */
    fun initStartupComponents() {
        // initAppStartupManager creates appStartupManager here if init() has not run yet.
        initAppStartupManager()
        // initReceivers also runs from init(); the receivers and observers are registered only once.
        initReceivers()
        // Unlike initReceivers, this has no guard, so each call of initStartupComponents adds
        // another EventEndOfCall observer on the lifecycle owner.
        initDataObserver()
    }

    /**
     * Configure ApmSdk.
     */
    fun configureApm() {
        ApmSdk.configure {
            // Adds the name of the database opened for a null key to the databases ApmSdk
            // collects; a null name is added through orEmpty rather than as null.
            it.collect.dbConfig.databases.add(AppDatabaseHolder.getDatabaseFor(null).openHelper.databaseName.orEmpty())
        }
    }

    /**
     * Trigger plugin and gift initialization.
     */
    fun triggerPluginAndGiftInit() {
        // The two checks are started one after the other with no link between them; neither result
        // is read here.
        ExtLibManager.checkOrDownload()
        FaceunityBundleManager.checkOrDownload()
    }

    /**
     * Register CID with server.
     */
    fun registerCid() {
        CidController.registerCid()
    }

    /**
     * Cache default system configurations.
     */
    fun cacheDefaultSystemConfigurations() {
        // Reaches the lazy use case, so the first call here also creates it.
        systemConfigCacheUseCase.cacheDefaultConfigurations()
    }

    /**
     * One dialog per controller: CupidTaskCallback builds it on the first popup reply and later
     * only shows it again.
     */
    private var cupidAttentionDialog: AlertDialog? = null
    /**
     * Copied from initApp; resumeServices reads it, so location restarts on resume only if startup
     * allowed location.
     */
    private var couldGetLocation = false
    /**
     * Set when the cupid red dot is shown; cleared by the screen once the cupid tab is opened.
     */
    var isGuideShown = false
    /**
     * Written by the EventEndOfCall observer in initDataObserver with the event's start value.
     */
    private var videoCallStartTime: Long = 0

    // Owned components
    val localReceiver by lazy { MainLocalReceiver() }
    /**
     * Each helper is built on first access with this activity; init is the first to touch
     * mainExitAppUtil, mainArgumentsHelper and makeFriendsTheme.
     */
    val mainExitAppUtil by lazy { MainExitAppUtil(activity) }
    val makeFriendsTheme by lazy { MakeFriendsTheme(activity) }
    val mainMultiLiveRoomManager by lazy { MainMultiLiveRoomManager(activity) }
    val camera2 by lazy { Camera2(activity) }
    /**
     * Exposes the Router object itself; cleanupMain calls destroy on it.
     */
    val router by lazy { Router }
    val mMessageNotificationManager by lazy {
        // Reading this also creates camera2, because the lazy camera is passed in. initReceivers
        // attaches it to the lifecycle owner.
        MessageNotificationManager(this, geoLocator, camera2, mediaMessageSender)
    }
    val videoPlayerHandlerHelper by lazy { VideoPlayerHandlerHelper(activity) }
    /**
     * Gets the same MakeFriendsTheme instance as makeFriendsTheme, because both read the lazy
     * property.
     */
    val mainArgumentsHelper by lazy { MainArgumentsHelper(activity, makeFriendsTheme) }
    /**
     * Set by whichever runs first, init or initAppStartupManager; both check isInitialized, so
     * only one instance is made. Reading it before either has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appStartupManager: AppStartupManager

    /**
     * Used only by cacheDefaultSystemConfigurations.
     */
    private val systemConfigCacheUseCase: SystemConfigUseCase by lazy { SystemConfigUseCase() }

    /**
     * First startup phase; initialize calls it with activity.intent. If initStartupComponents ran
     * earlier, the existing startup manager is kept and initReceivers returns at its guard.
     */
    fun init(intent: Intent?) {
        // Pre-init: app manager, click listener, ad creator, receivers, theme
        if (!::appStartupManager.isInitialized) appStartupManager = AppStartupManager(this)
        mainExitAppUtil.setMainExitAppClick()
        mainArgumentsHelper.createAd(intent)
        initReceivers()
        makeFriendsTheme.setFriendsTheme()
    }

    /**
     * Second phase. initialize runs it directly after init, so receivers and the theme are already
     * set up when the funnel and trackers start.
     */
    fun postInit(intent: Intent?) {
        // Post-init: funnel, tracker, FCM, config, cupid, rotation, templates
        mainArgumentsHelper.createFunnel(intent)
        initTrackers()
        fetchAndTrackFcmToken()
        makeFriendsTheme.checkAdConfig()
        makeFriendsTheme.checkTemplateConfig()
        // Runs last; it fetches configs only when the rotation status is false.
        checkRotationTemplate()
    }

    // ==================== Phase 1: Init functions ====================

    private fun initAppStartupManager() {
        // Uses the same guard as init, so both entry points share one manager. Permission setup
        // runs before config setup.
        if (!::appStartupManager.isInitialized) appStartupManager = AppStartupManager(this)
        appStartupManager.initPermission()
        appStartupManager.initConfig()
    }

    private fun initTrackers() {
        // Sends the current member on each call; within this class only postInit calls it.
        AppsFlyerTracker.getInstance().track(activity, ExtCurrentMember.mine(activity))
    }

    /**
     * Never reset, so for the life of the controller the body of initReceivers runs at most once.
     */
    private var receiversInitialized = false

    private fun initReceivers() {
        // The flag is set before any registration, so a second call returns even if a registration
        // below throws.
        if (receiversInitialized) return
        receiversInitialized = true
        NetworkChangeReceiver.register(lifecycleOwner, activity)
        // Each V2Member event is passed to the geo locator for a location check. With no locator
        // the event is dropped.
        EventBusManager.observe<V2Member>(activity, lifecycleOwner) { data ->
            geoLocator?.checkLocation(data)
        }
        registerUploadModuleHomeLifecycleObservers()
        // Reading mMessageNotificationManager here builds it, and camera2, if neither exists yet.
        mMessageNotificationManager.attach(activity, lifecycleOwner)
    }

    private fun initDataObserver() {
        EventBusManager.observe<EventEndOfCall>(activity, lifecycleOwner) { data ->
            videoCallStartTime = data.start
        }
    }

    private fun registerUploadModuleHomeLifecycleObservers() {
        // The observer is added only while uploadLiteConfig is null. Once added, every onResume of
        // the owner asks for the upload config again, because the callback does not check the
        // field again.
        if (SystemParams.uploadLiteConfig != null) return
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onResume(owner: LifecycleOwner) {
                UploadModuleConfigUtil.getUploadConfigAndInitUploadModule(null)
            }

            override fun onPause(owner: LifecycleOwner) {
                // no-op
            }
        })
    }

    private fun checkRotationTemplate() {
        // With a false status, both the config list and the forced video config are requested;
        // with a true status, nothing is fetched.
        if (!RotationConfigHelper.getRotationConfigStatus()) {
            getConfig()
            getVideoConfig()
        }
    }

    private fun fetchAndTrackFcmToken() {
        // Returns early when isGoogleServiceEnableShowDialog is false, so no token listener is
        // set.
        if (!PushUtil.getInstance(activity).isGoogleServiceEnableShowDialog) return
        PushUtil.getInstance(activity).resetGoogleTokenListener {
            // The upload runs from the listener only while the activity is not finishing and the
            // OS is at least Android Q; its reply is ignored.
            if (!activity.isFinishing && BuildCompat.isAtLeastQ()) {
                AsyncRequestBuilder.of(UpLoadFCMAndroidQ()).enqueue { _, _ -> }
            }
        }
    }

    // ==================== Phase 2: startApp ====================

    fun askPermission(
        appAskPermissions: AppAskPermissions?,
        camera2: Camera2?,
        selectPhotoManager: SelectPhotoManager?
    ) {
        // Without a permission helper, neither the storage request nor the camera and photo setup
        // runs.
        if (appAskPermissions == null) return
        // Picks the storage entry from the status list; if there is none, the method returns with
        // nothing done.
        val permission = PermissionUtil.getStatusArrayByName(activity).find {
            it.permissionName == PermissionUtil.PERMISSION_STORAGE
        } ?: return

        // Ungranted storage leads to the intro and request inside the manual-grant callback. Any
        // other status starts the RTC engine and loads images right away.
        if (permission.status == PermissionUtil.UNGRANTED) {
            PermissionUtil.isGrantedManually(activity) { data ->
                appAskPermissions.setPermissionIntro(
                    activity.getString(R.string.permission_storage_intro),
                    activity.getString(R.string.permission_storage_content),
                    arrayListOf(activity.getString(R.string.permission_storage_content_for_detail)),
                    data,
                    PermissionUtil.PERMISSION_STORAGE
                )
                // Runs after setPermissionIntro, so the request uses the intro texts and the data
                // set just above.
                appAskPermissions.requestPermission(activity, permission, data)
            }
        } else {
            camera2?.initRtcEngine()
            selectPhotoManager?.getImages(activity)
        }
    }

    fun initApp(
        mainViewModel: MainViewModel?,
        couldGetLocation: Boolean
    ) {
        // Stored first, so resumeServices sees the same choice even if a later step throws.
        this.couldGetLocation = couldGetLocation
        // Push & OPPO
        PushUtil.getInstance(activity).init()
        // Marked right after PushUtil.init and before the IM service starts.
        AppStartupTracker.markPushInitCompleted()
        // IM service: the member's IM status and the messages pushed over IM
        ServiceLauncher.start(activity, ExtCurrentMember.mine(activity).id.orEmpty())
        // Compares Build.BRAND with an exact, case-sensitive string.
        if (Build.BRAND == "OPPO") {
            mainViewModel?.registerOppoPush()
        }
        PushUtil.getInstance(activity).requestSdkNotificationPermission { openCid, relogin ->
            if (openCid && relogin) {
                // The CID is set up only when the callback reports both openCid and relogin as
                // true.
                mainViewModel?.initCid()
            }
        }
        // Location
        if (couldGetLocation) {
            geoLocator?.resumeRequestLocation()
        }
    }

    // ==================== Phase 3: createViews completion ====================

    fun initGreetGiftProp(message: Message?) {
        videoPlayerHandlerHelper.initGreetGiftProp(message)
    }

    // ==================== Phase 4: initActions completion ====================

    fun addBottomTabData() {
        // Both messages use IDENTITY_V2 and differ only in key code. The open-video entry is
        // posted before the member entry.
        val openVideoMsg = Message(Message.IDENTITY_V2, Message.KeyCode.MAIN_BOTTOM_MENU_OPEN_VIDEO_GAME)
        val bottomMenuMemberMsg = Message(Message.IDENTITY_V2, Message.KeyCode.BOTTOM_MENU_MEMBER)
        EventBusManager.post(openVideoMsg)
        EventBusManager.post(bottomMenuMemberMsg)
    }

    fun initSocketEnv() {
        // The token is read from the current member on each call. The debug flag comes from
        // BuildConfig and the package name from the activity.
        val accessToken = ExtCurrentMember.mine(activity).token
        SocketLogUtil.setSocketEnv(BuildConfig.DEBUG, activity.packageName, accessToken)
    }

    fun setGiftRecordFrequency(customGiftCount: Float) {
        RecordGiftManager.instance.setGifRecordFrequency(customGiftCount)
    }

    // ==================== Phase 5: postActionInit ====================

    fun registerTaskObserver(taskObserver: TaskObserver?) {
        // A null observer is ignored, and an already registered one is left alone, so repeated
        // calls register it at most once.
        taskObserver?.let { observer ->
            if (observer.isRegister) return
            observer.registerTaskObserver()
        }
    }

    fun handleLocalTimeChange() {
        AppTimeStatusUtils.resetRequestPermissionTime()
    }

    // ==================== Phase 6: displayDataInit ====================

    fun cleanupMain() {
        // Removes every pending runnable on the shared handler, so red envelope, invite and VIP
        // work that has not run yet is dropped.
        handler.removeCallbacksAndMessages(null)
        localReceiver.unregisterEventBusListeners()
        router.destroy()
        ExpressLiveGoldManager.getInstance().destroy()
        // Makes the same call as pauseServices.
        geoLocator?.cancelRequestLocation()
    }

    // ==================== Permission handling ====================

    fun initSetLocationPermission() {
        // Returns at once when location permission is already held.
        if (PermissionUtil.checkLocationPermission(activity)) return

        if (PermissionUtil.existStatusNoAsk()) {
            // noAskPermissionRefuse is set just before the settings request, so this path opens at
            // most once while that flag stays true.
            if (PermissionUtil.noAskPermissionRefuse) return
            val needRate = false
            // The settings dialog is built only when geoLocator is non-null.
            geoLocator?.let { locator ->
                val dialog = DialogFactory.confirmDialog(
                    activity = activity,
                    text = "",
                    confirmBtnTextId = R.string.live_open_setting,
                    cancelBtnTextId = R.string.live_cancel,
                    isShowCancelBtn = false,
                    view = null,
                    isTakePhotoStyle = false,
                    audioTitleId = 0,
                    rateText = null,
                    needRate = needRate,
                    dialogType = "",
                    sensorsElementContent = "",
                    listener = object : CustomTextHintDialog.ClickListener {
                        override fun onNegativeClick(customTextHintDialog: CustomTextHintDialog) {
                            // no-op
                        }

                        override fun onPositiveClick(customTextHintDialog: CustomTextHintDialog) {
                            // no-op
                        }
                    }
                )
                val customDialog = dialog as CustomTextHintDialog
                // Set before the request is made, so a repeated call returns at the check above
                // instead of opening another dialog.
                PermissionUtil.noAskPermissionRefuse = true
                PermissionUtil.locationPermissionRequest(activity, customDialog, null)
            }
        } else {
            // Outside the no-ask state, the locator itself is passed to the request.
            geoLocator?.let { locator ->
                PermissionUtil.locationPermissionRequest(activity, locator)
            }
        }
    }

    // ==================== Location and red dot ====================

    /**
     * Forwards a located position to the geo locator while the activity is alive.
     */
    val locationCallback: (LocationModel?) -> Unit = { model ->
        if (ActivityUtils.isActivityAlive(activity)) {
            // Uploads are tagged with the source "mainactivity". Once the activity is gone, the
            // model is dropped.
            geoLocator?.uploadLocation(model, "mainactivity")
        }
    }

    /**
     * Shows the cupid red dot when the server reports status "1".
     */
    val cupidRedDotCallback: AsyncRequestBuilder<ApiResult>.() -> Unit = {
        onSuccess { _, response ->
            if (!ActivityUtils.isAlive(activity)) return@onSuccess
            // Only a successful HTTP reply whose body has status "1" shows the dot. Any other
            // status, a null body or an HTTP error does nothing.
            if (response.isSuccessful) {
                val result = response.body()
                if (result?.status == "1") {
                    isGuideShown = true
                    EventBusManager.post(EventShowMeRedDot(true, "live_love"))
                    // Uses the same key and date as scheduleCupidRedDot, so a dot shown by either
                    // path stops the other for the rest of the day.
                    CacheStore.cache.putString("showed_cupid_red_dot_time", DateUtil.today())
                }
            }
        }
    }

    // ==================== Track params ====================

    fun deviceTokenTrackParams(delay: Long, umid: String): HashMap<String, String>.() -> Unit = {
        put("delay", delay.toString())
        put("umid", umid)
    }

    /**
     * Floats are written with toString; for example, 1.0 and 1.15 become "1.0" and "1.15".
     */
    fun fontScaleTrackParams(oldScale: Float, newScale: Float): HashMap<String, String>.() -> Unit = {
        put("old_font_scale", oldScale.toString())
        put("new_font_scale", newScale.toString())
    }

    /**
     * onRedEnvelopeResult gets the bean and the isDraw value after any successful reply.
     * onRedEnvelopeDismiss is called only after a network failure with isDraw true.
     */
    interface RedEnvelopeListener {
        fun onRedEnvelopeResult(redEnvelopeBean: BoostRedPackageCheckBean?, isDraw: Boolean)
        fun onRedEnvelopeDismiss()
    }

    // ==================== Network replies ====================

    private val handler = Handler(Looper.getMainLooper())
    /**
     * Read when the delayed runnable fires, not when it is posted, so a listener set after
     * scheduling still gets the result.
     */
    private var redEnvelopeListener: RedEnvelopeListener? = null

    fun setRedEnvelopeListener(listener: RedEnvelopeListener?) {
        redEnvelopeListener = listener
    }

    fun scheduleRedEnvelopeCheck(delay: Long, isDraw: Boolean) {
        // For example, a delay of 3000 runs the check about three seconds later on the main
        // thread, unless cleanupMain removes it first.
        handler.postDelayed({ requestBoostRedPackage(redEnvelopeListener, isDraw) }, delay)
    }

    /**
     * JvmField exposes the LiveData as a plain field for Java callers.
     */
    @JvmField
    val giftList = MutableLiveData<ArrayList<GiftDataBean>>()

    fun fetchQualityUserBonus() {
        ApiClientManager.instance.getService(HomeApi::class.java).getQualityUserGifts().enqueueWithBaseResponse {
            onResponse { _, data ->
                val list = data?.list
                // An empty or null list leaves the previous value in place, so observers never get
                // an empty result.
                if (!list.isNullOrEmpty()) {
                    giftList.value = list
                }
            }
        }
    }

    fun fetchUserRecall() {
        ApiManager.getInstance().getUnactiveMemberReception().enqueueWithBaseResponse {
            onResponse { _, data ->
                if (data != null && (data.gift != null || !data.list.isNullOrEmpty()) && ActivityUtils.isAlive(activity)) {
                    activity.startActivity(Intent(activity, UserRecallActivity::class.java).putExtra("user_recall_bean", data))
                }
            }
        }
    }

    /**
     * Kept between events: receiveTopNotificationMessage gets the current queue view and returns
     * the one to keep.
     */
    private var topNotificationQueueView: TopNotificationQueueView? = null

    fun onReceiveAppBusMessage(event: EventABPost?) {
        // Shown only while the main screen is on top; another screen shows it otherwise.
        if (event != null && ActivityUtils.getTopActivity(activity) === activity) {
            // The queue attaches under the view with id baseLayout in this activity.
            topNotificationQueueView = EventBusManager.receiveTopNotificationMessage(
                activity, event, topNotificationQueueView, activity.findViewById(R.id.baseLayout)
            )
        }
    }

    fun reportDeviceToken() {
        val token = SdkManager.getDeviceInstance().getToken()
        // Reads the umid that ReportDeviceTokenCallback stores under the same key.
        val umid = CacheStore.notClearCache.getString("header_umid", "").orEmpty()
        // The delay is passed as 0, so tracking from this path always reports delay "0".
        ApiManager.getInstance().reportDeviceToken(token).enqueue(ReportDeviceTokenCallback(token, 0, umid))
    }

    fun loadSyriVelTags() {
        // If the service returns no call, nothing is sent and the tag cache keeps its data.
        ApiClientManager.instance.getService(HomeApi::class.java).getSyriVelTags()?.enqueue(TeamTagListCallback())
    }

    fun scheduleCupidTask() {
        // Passes this controller so the callback can reach the activity and the shared dialog
        // field.
        ApiManager.getInstance().getCupidMissionProgress().enqueue(CupidTaskCallback(this))
    }

    private var currentMember: CurrentMember? = null
    private val schemeIntentModule by lazy { SchemeIntentModule(activity) }
    private var updateDialog: AppUpdateDialog? = null

    /**
     * Runs the startup phases for a logged-in member; without one the screen goes back to the
     * splash and false is returned.
     */
    fun initialize(currentMember: CurrentMember?): Boolean {
        // Returns before any phase runs when checkLogin fails, so currentMember is not stored and
        // nothing is registered.
        if (!schemeIntentModule.checkLogin(activity)) return false
        // Stored before the phases run, so saveRegisterAt can read it afterwards.
        this.currentMember = currentMember
        init(activity.intent)
        postInit(activity.intent)
        return true
    }

    fun checkScheme() {
        schemeIntentModule.checkIntent()
    }

    fun handleSchemeDone() {
        schemeIntentModule.checkSavedScheme()
    }

    fun saveRegisterAt() {
        // Saves nothing when there is no member or no register time.
        val registerAt = currentMember?.register_at ?: return
        PrefUtils.commitString(activity, "user_register_at", registerAt)
    }

    fun checkMaleDailyReception() {
        ReceptionPresenter().showReception(activity, null)
    }

    fun uploadGeoLocation() {
        MatchingLocationModule(activity).matchLocationWithGps(false)
    }

    fun pauseServices() {
        geoLocator?.cancelRequestLocation()
    }

    fun resumeServices() {
        if (couldGetLocation) {
            geoLocator?.resumeRequestLocation()
        }
    }

    fun checkAppUpdate() {
        ApiManager.getInstance().getAppVersions(
            AppInfoUtils.getVersionName(activity),
            DeviceUtils.getDeviceId(activity),
            ChannelManager.getInstance().getChannel(),
            "1"
        ).enqueue(object : Callback<AppVersions> {
            override fun onResponse(call: Call<AppVersions>, response: Response<AppVersions>) {
                val versions = response.body()
                // Needs a successful reply with a body and a valid activity; the update dialog is
                // built from the returned versions.
                if (response.isSuccessful && versions != null && ActivityUtils.isActivityValid(activity)) {
                    // Stored so that isUpdateDialogShowing can report its state.
                    updateDialog = AppUpdateDialog(UpdateScene.MANUAL, activity, versions).also { it.show() }
                }
            }

            // Failures are ignored, so no update dialog appears.
            override fun onFailure(call: Call<AppVersions>, t: Throwable) {
            }
        })
    }

    /**
     * False while no dialog has been created.
     */
    fun isUpdateDialogShowing(): Boolean = updateDialog?.isShowing == true

    /**
     * Offers the video cards at most once a day; the dialog sets the flag and the daily reset
     * clears it.
     */
    fun showGetVideoCardDialog(videoCardCounts: Int) {
        // A missing key reads as false, so the dialog can show on first use.
        if (PrefUtils.getBooleanWithDefault(activity, "show_get_video_card_dialog", false)) return
        if (!ActivityUtils.isActivityValid(activity)) return
        VideoEvvaNixCardDialog(activity, videoCardCounts).show()
    }

    fun scheduleSevenInvite(delay: Long) {
        // After the delay, requests a recommended room. The invite screen opens only on a
        // successful reply with a valid activity and no block from InviteDialogGuard.
        handler.postDelayed({
            ApiManager.getInstance().getSevenRecommendPop().enqueue(object : Callback<VideoRoom> {
                override fun onResponse(call: Call<VideoRoom>, response: Response<VideoRoom>) {
                    if (response.isSuccessful && ActivityUtils.isActivityValid(activity) &&
                        !InviteDialogGuard.isForbidInviteDialog(activity)
                    ) {
                        // The body is passed as it is, so it may be null.
                        LiveSevenInviteDialogActivity.show(activity, response.body())
                    }
                }

                override fun onFailure(call: Call<VideoRoom>, t: Throwable) {
                }
            })
        }, delay)
    }

    fun showExitConfirm() {
        // The title and button texts are literals in code, not resources. Only the positive button
        // has an action, which finishes the activity.
        CustomTextHintDialog(activity)
            .setTitleText("确定退出吗？")
            .setPositiveText("退出")
            .setNegativeText("取消")
            .setOnClickListener(object : CustomTextHintDialog.ClickListener {
                override fun onPositiveClick(dialog: CustomTextHintDialog) {
                    activity.finish()
                }
            })
            .show()
    }

    /**
     * Shows the cupid red dot at most once a day.
     */
    fun scheduleCupidRedDot() {
        // Compares the cached date with DateUtil.today(); a match means the dot was already shown
        // today, so nothing happens.
        if (CacheStore.cache.getString("showed_cupid_red_dot_time") == DateUtil.today()) return
        isGuideShown = true
        EventBusManager.post(EventShowMeRedDot(true, "live_love"))
        CacheStore.cache.putString("showed_cupid_red_dot_time", DateUtil.today())
    }

    fun scheduleInviteDialog(delay: Long) {
        handler.postDelayed({
            // The stored popup count, 0 if none was ever saved, is sent with the request.
            val popupCount = PrefUtils.getIntWithDefault(activity, LiveInviteDialogActivity.RECOMMOND_DIALOG_POPUP_COUNTS, 0)
            ApiManager.getInstance().getRecommendVideoRooms(true, true, 1, popupCount)
                .enqueue(object : Callback<RecommendInviteModel> {
                    override fun onResponse(call: Call<RecommendInviteModel>, response: Response<RecommendInviteModel>) {
                        val model = response.body()
                        // Needs a successful reply, a body with is_recommend other than 0 and a
                        // valid activity. For example, is_recommend 0 shows nothing.
                        if (response.isSuccessful && model != null && model.is_recommend != 0 &&
                            ActivityUtils.isActivityValid(activity)
                        ) {
                            LiveInviteDialogActivity.show(activity, model.video_room, TAG)
                        }
                    }

                    override fun onFailure(call: Call<RecommendInviteModel>, t: Throwable) {
                    }
                })
        }, delay)
    }

    var isVip = false
        private set

    fun scheduleVipCheck() {
        // Posted rather than read inline, so isVip changes on a later main-loop turn. Until then
        // it keeps its old value, which starts as false.
        handler.post { isVip = ExtCurrentMember.mine(activity).is_vip }
    }

    fun reportEmojiCount() {
        val count = try {
            // A missing or malformed value makes JSONArray throw and counts as 0. For example, an
            // array of two entries gives 2.
            JSONArray(MmkvPrefs.getStringWithDefault(activity, "lately_emoji", "")).length()
        } catch (e: JSONException) {
            0
        }
        // The count is only logged.
        logVerbose(TAG, "reportEmojiCount :: count = $count")
    }

    /**
     * The push SDK that keeps files on the device is not served, so there are none to clear.
     */
    fun clearGtFiles() {
        logVerbose(TAG, "clearGtFiles")
    }

    var isAgreementFetched = false
        private set

    fun fetchAgreementStatus() {
        // Only sets the flag; no request is made.
        isAgreementFetched = true
    }

    fun showReceiveScore(score: Int) {
        // Scores of zero or less, or an invalid activity, show nothing. For example, a score of 5
        // is put into the main_receive_score string.
        if (score <= 0 || !ActivityUtils.isActivityValid(activity)) return
        ToastUtil.showToast(activity.getString(R.string.main_receive_score, score))
    }

    /**
     * Sends the member id and the firebase_token meta value. isDraw reaches the callback as
     * showError.
     */
    fun requestBoostRedPackage(listener: RedEnvelopeListener?, isDraw: Boolean = false) {
        val api = ApiManager.getInstance()
        val checkBean = BoostRedPackageCheckBean()
        checkBean.user_id = ExtCurrentMember.mine(activity).id
        checkBean.firebase_token = ToolUtils.getMetaValue(activity, "firebase_token")
        val call = api.checkBoostRedPackage(checkBean)
        call.enqueue(BoostRedPackageCheckCallback(listener, isDraw, this))
    }

    /**
     * showError is both the flag passed to onRedEnvelopeResult and the switch for reporting
     * errors.
     */
    private class BoostRedPackageCheckCallback(
        private val listener: RedEnvelopeListener?,
        private val showError: Boolean,
        private val controller: MainStartupController
    ) : Callback<BoostRedPackageCheckBean> {
        override fun onResponse(
            call: Call<BoostRedPackageCheckBean>,
            response: Response<BoostRedPackageCheckBean>
        ) {
            if (response.isSuccessful) {
                // A successful reply goes to the listener even with a null body, without an
                // activity check.
                listener?.onRedEnvelopeResult(response.body(), showError)
            } else {
                // With showError false HTTP errors are dropped silently.
                if (showError) {
                    // The HTTP error is handled against the controller's activity.
                    ApiManager.handleResponseSimple(controller.mainActivity, response)
                }
            }
        }

        override fun onFailure(call: Call<BoostRedPackageCheckBean>, e: Throwable) {
            // Failures are dropped once the activity is gone; otherwise the listener is told to
            // dismiss only when showError is true.
            if (!ActivityUtils.isActivityAlive(controller.mainActivity)) return
            if (showError) {
                listener?.onRedEnvelopeDismiss()
            }
        }
    }

    /**
     * Stores the returned umid and tracks the upload result of the device token.
     */
    private class ReportDeviceTokenCallback(
        private val token: String,
        private val delay: Long,
        private val umid: String
    ) : Callback<UmidBean> {
        override fun onFailure(call: Call<UmidBean>, t: Throwable) {
            logVerbose(TAG, "reportDeviceToken :: onFailure : exp = " + t.message)
            // Failure tracking records success "false", code "-1" and the exception message as the
            // reason.
            ApmSdk.getCache().track("/secure/session/upload") {
                put("success", "false")
                put("code", "-1")
                put("reason", "exp:" + (t.message ?: ""))
                put("token", token)
                put("delay", delay.toString())
                put("umid", umid)
            }
        }

        override fun onResponse(call: Call<UmidBean>, response: Response<UmidBean>) {
            // The umid is stored only for HTTP success, body code 0 and a non-blank umid;
            // otherwise the old value stays.
            if (response.isSuccessful && response.body()?.code == 0) {
                if (!response.body()?.umid.isNullOrBlank()) {
                    CacheStore.notClearCache.putString("header_umid", response.body()?.umid)
                }
            }
            logVerbose(
                TAG,
                "reportDeviceToken :: onResponse : code = " + response.code() + ", umid = " + response.body()?.umid
            )
            // Tracked with success "true" for every HTTP reply, error codes included; the HTTP
            // code itself goes in "code".
            ApmSdk.getCache().track("/secure/session/upload") {
                put("success", "true")
                put("code", response.code().toString())
                put("token", token)
                put("umid", response.body()?.umid ?: "")
                put("delay", delay.toString())
            }
        }
    }

    /**
     * Shows the cupid open-video attention dialog when the task asks for a popup.
     */
    private class CupidTaskCallback(
        private val controller: MainStartupController
    ) : Callback<CupidTaskBean> {
        override fun onFailure(call: Call<CupidTaskBean>, t: Throwable) {
            // Shows a network error with the fixed message given here.
            ApiManager.showNetworkError(controller.mainActivity, "\u8bf7\u6c42\u5931\u8d25", t)
        }

        override fun onResponse(call: Call<CupidTaskBean>, response: Response<CupidTaskBean>) {
            // Stops when the activity is no longer alive.
            if (!ActivityUtils.isActivityAlive(controller.mainActivity)) return
            if (response.isSuccessful) {
                // Needs popup true and non-null data in the body.
                if (response.body()?.popup == true && response.body()?.data != null) {
                    // The first popup builds and shows the dialog. Later popups only show it again
                    // if it is hidden, and only that path stores the current time under
                    // "cupid_open_task".
                    if (controller.cupidAttentionDialog == null) {
                        controller.cupidAttentionDialog = response.body()?.let {
                            CupidOpenVideoAttentionDialog(controller.mainActivity, it)
                        }
                        controller.cupidAttentionDialog?.show()
                    } else if (controller.cupidAttentionDialog != null) {
                        if (controller.cupidAttentionDialog?.isShowing == false) {
                            controller.cupidAttentionDialog?.show()
                            MmkvPrefs.putLong("cupid_open_task", System.currentTimeMillis())
                            MmkvPrefs.commit()
                        }
                    }
                }
            }
        }
    }

    /**
     * Caches the returned team tag list.
     */
    private class TeamTagListCallback : Callback<List<SyriVelTags.Tag?>?> {
        override fun onResponse(call: Call<List<SyriVelTags.Tag?>?>, response: Response<List<SyriVelTags.Tag?>?>) {
            if (response.isSuccessful) {
                // Null entries are removed before caching; a null body leaves the cache as it was.
                response.body()?.let { TeamTagCache.setTagsData(it.filterNotNull().toMutableList()) }
            }
        }

        /**
         * Failures leave the tag cache unchanged.
         */
        override fun onFailure(call: Call<List<SyriVelTags.Tag?>?>, t: Throwable) {
        }
    }

    // ==================== Private getters for nested classes ====================

    private val mainActivity: Activity get() = activity

    companion object {
        /**
         * Simple class name, used as the log tag and passed to LiveInviteDialogActivity.show.
         */
        private val TAG = MainStartupController::class.java.simpleName

        /**
         * JvmStatic lets Java call MainStartupController.getConfig() directly.
         */
        @JvmStatic
        fun getConfig() {
            // One job handles both outcomes: the response on reply, and null on failure.
            val getConfigListJob = GetConfigListJob()
            val api = ApiManager.getInstance()
            val call = api.configListWithCur
            call.enqueue(object : Callback<GetConfigListJob> {
                override fun onResponse(
                    call: Call<GetConfigListJob>?,
                    response: Response<GetConfigListJob>?
                ) {
                    getConfigListJob.handleResponse(response)
                }

                override fun onFailure(call: Call<GetConfigListJob>?, t: Throwable?) {
                    getConfigListJob.handleResponse(null)
                }
            })
        }

        @JvmStatic
        fun getVideoConfig() {
            // Same pattern as getConfig: the job gets the response on reply and null on failure.
            val forceVideoConfigJob = ForceVideoConfigJob()
            val api = ApiManager.getInstance()
            val call = api.videoConfigForce
            call.enqueue(object : Callback<ForceVideoConfigJob> {
                override fun onResponse(
                    call: Call<ForceVideoConfigJob>?,
                    response: Response<ForceVideoConfigJob>?
                ) {
                    forceVideoConfigJob.handleResponse(response)
                }

                override fun onFailure(call: Call<ForceVideoConfigJob>?, t: Throwable?) {
                    forceVideoConfigJob.handleResponse(null)
                }
            })
        }
    }
}
