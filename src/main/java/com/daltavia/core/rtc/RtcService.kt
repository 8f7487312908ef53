/*
 * Holds one lazily built RTC engine for each provider, ZEGO and AGORA, and routes callers to
 * whichever one getInstance last picked. initialize keeps a weak application context, applies the
 * config block and registers with EventBus, so a TextEvent then calls login. login stores the uid
 * and passes it to any engine that already exists, and getInstance gives the stored uid to engines
 * it creates later. getInstance sets currentRtc, which sharedInstance reads. App foreground and
 * background changes reach only the AGORA engine, and destroy tears down both engines on a
 * background task.
 */
package com.daltavia.core.rtc

import android.app.Application
import android.content.Context
import app.apm.ApmSdk
import com.daltavia.core.rtc.service.IRtcService
import com.daltavia.core.rtc.service.RtcServiceImpl
import app.rtc.event.RtcEventDispatcher
import app.eventbus.EventBusHelper
import app.eventbus.TextEvent
import app.core.ForegroundTracker
import logging.RtcLogger
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.rtc.RtcProvider
import rtc.RtcConfig
import app.util5.ThreadUtils
import java.lang.ref.WeakReference

object RtcService : ForegroundTracker() {

    private val TAG = RtcService::class.java.simpleName

    // Resources
    const val LAUGHTER_PATH = "/assets/laughter.mp3"
    const val APPLAUSE_PATH = "/assets/applause.mp3"
    const val LAUGHTER_ID = 10002
    const val APPLAUSE_ID = 10003

    /**
     * Changed in place by config(); getInstance reads rtcConfig from it only when it builds an
     * engine, and the foreground callbacks read it on every change.
     */
    internal var config = Config()

    // Application Context
    private var mContextRef: WeakReference<Context>? = null

    // Instances
    @Volatile
    private var zegoInstance: IRtcService? = null

    @Volatile
    private var agoraInstance: IRtcService? = null

    private var rtcServiceType: RtcProvider = RtcProvider.AGORA
    private val mHandler: RtcEventDispatcher = RtcEventDispatcher()

    /**
     * Stays empty until login runs, so an engine created before then gets "" as its uid.
     */
    private var mUid: String = ""

    val context: Context?
        get() = mContextRef?.get()

    /**
     *  初始化
     */
    fun initialize(application: Application, init: Config.() -> Unit) {
        // Kept weakly, so the context getter returns null once the application object is
        // collected.
        mContextRef = WeakReference(application)

        // config
        config(init)

        // eventBus
        EventBusHelper.register(this)

        // zegoSign is masked so the secret does not end up in the log
        RtcLogger.logger.i(TAG, "initialize :: config = ${config.copy(zegoSign = "***")}")
    }

    /**
     * 注册Activity生命周期回调
     */
    fun preInitialize(application: Application) {
        RtcLogger.logger.i(TAG, "preInitialize ::")
        // Only after this call do the lifecycle callbacks reach this object.
        application.registerActivityLifecycleCallbacks(this)
    }

    fun config(init: Config.() -> Unit): Config {
        config.init()
        return config
    }

    @JvmStatic
    fun login(uid: String) {
        RtcLogger.logger.i(TAG, "login :: uid = $uid")
        ApmSdk.getCache().track("/core/rtc/login") {
            put("uid", uid)
        }
        // Stored so that engines getInstance creates later receive the same uid.
        mUid = uid
        zegoInstance?.setUid(uid)

        agoraInstance?.setUid(uid)
    }

    /**
     * 获取Instance
     */
    @JvmStatic
    @JvmOverloads
    fun getInstance(context: Context, rtc: String, appId: Int = 0): IRtcService? {
        // Any value that is not ZEGO's falls back to AGORA; for example "other" sets currentRtc to
        // AGORA's value and returns the AGORA engine.
        currentRtc = if (RtcProvider.ZEGO.value == rtc) rtc else RtcProvider.AGORA.value

        return if (RtcProvider.ZEGO.value == rtc) {
            // Each engine is built once; later calls return the existing one and ignore the
            // context passed in.
            if (zegoInstance == null) {
                RtcLogger.logger.i(TAG, "getInstance :: create ZEGO engine")

                zegoInstance = RtcServiceImpl(context, mHandler, RtcProvider.ZEGO, config.rtcConfig)
                zegoInstance?.setUid(mUid)
            }

            rtcServiceType = RtcProvider.ZEGO
            zegoInstance
        } else {
            if (agoraInstance == null) {
                RtcLogger.logger.i(TAG, "getInstance :: create AGORA engine")

                agoraInstance =
                    RtcServiceImpl(context, mHandler, RtcProvider.AGORA, config.rtcConfig)
                agoraInstance?.setUid(mUid)
            }
            rtcServiceType = RtcProvider.AGORA
            agoraInstance
        }
    }

    /**
    当前正在使用的RTC服务
     */
    val sharedInstance: IRtcService?
        @JvmStatic
        get() = when (currentRtc) {
            // Null before the first getInstance call and after destroy has cleared the fields.
            RtcProvider.ZEGO.value -> zegoInstance
            RtcProvider.AGORA.value -> agoraInstance
            else -> null
        }

    /**
    当前正在使用的RTC类型(ZEGO 或 AGORA)
     */
    var currentRtc: String? = null

    @JvmStatic
    fun destroy() {
        RtcLogger.logger.log(TAG, "destroy ::", true)
        // The fields are cleared only when the background task runs, not when destroy returns.
        ThreadUtils.runInBackgroundTask {
            agoraInstance?.destroy()
            agoraInstance = null
            zegoInstance?.destroy()
            zegoInstance = null
        }
    }

    override fun onAppForeground() {
        // This flag chooses between the camera and the video source; the ZEGO engine is never
        // touched here.
        if (config.rtcConfig.enableCustomVideoCapture) {
            agoraInstance?.getCamera()?.prepare()
        } else {
            agoraInstance?.getVideoSource()?.onStart()
        }
    }

    override fun onAppBackground() {
        if (config.rtcConfig.enableCustomVideoCapture) {
            agoraInstance?.getCamera()?.pause()
        } else {
            agoraInstance?.getVideoSource()?.onStop()
        }
    }

    /**
     * RTC的配置
     * @param debug 是否开启Debug
     */
    data class Config(
        var debug: Boolean = false,
        var enableTrace: Boolean = false,
        var agoraAppId: String = "",
        var zegoAppId: String = "",
        var zegoSign: String = "",
        var rtcConfig: RtcConfig = RtcConfig()
    )

    /**
     * Delivered on the main thread, and only after initialize has registered this object.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun userLoginRtc(event: TextEvent) {
        /**
         * A null event value logs in with an empty uid.
         */
        login(event.value ?: "")
    }
}
