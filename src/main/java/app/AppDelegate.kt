/*
 * Holds process-wide Application and Activity state and runs startup in two phases.
 * attachApplication stores the Application weakly, then sets up APM, storage, logging and crash
 * reporting in that order. onPostStart then starts Koin, runs AppInit, creates the popup video
 * manager in the main process only, and registers lifecycle callbacks. Both phases read the
 * Application through the weak reference, so onPostStart does nothing unless attachApplication has
 * already run. The lifecycle callbacks keep currentActivity, the per-class activityRefs map and
 * the foreground flag up to date, and the getters expose them.
 */
package app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import app.account.AccountCache
import app.analytics2.SensorsTracker
import app.apm.ApmSdk
import app.log2.LogLevel
import app.log2.LogTags
import app.storage.PreferenceMode
import app.util5.DebugFlags
import app.util5.logDebug
import app.util5.logWarning
import com.daltavia.common.utils.ScreenDensity
import com.daltavia.ui.live.video.manager.PopupNotificationManager
import crash.CrashConfig
import crash.CrashReporter
import solbemex.SolbeMexUtil
import di.KoinModules
import java.lang.ref.WeakReference
import app.logging.LogConfig
import app.logging.Logger2
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level
import storage.file.SdkConfigHolder
import app.util2.MainProcessChecker
/**
 * App 全局状态与初始化入口。
 */
object AppDelegate {

    private const val TAG = "AppDelegate"

    /**
     * Weak, so this object does not keep the Application alive. Every accessor returns null, and
     * both startup phases skip their work, when this is unset or cleared.
     */
    private var applicationRef: WeakReference<Application>? = null

    private var currentActivity: WeakReference<Activity>? = null

    /**
     * Holds one entry per Activity class: the most recently resumed instance of that class.
     * Entries are written on resume and removed on destroy.
     */
    private val activityRefs = HashMap<Class<out Activity>, WeakReference<Activity>>()

    /**
     * Holds the class names of activities between resume and pause. Because it is a set, two
     * resumed instances of one class count as a single entry.
     */
    private val resumedActivities = HashSet<String>()

    private var isForeground = false

    private var activityCount = 0

    var videoManager: PopupNotificationManager? = null
        private set

    /**
     * 已挂载的 Application，未挂载时抛出 NullPointerException。
     */
    @JvmStatic
    fun requireApplication(): Context = applicationRef?.get()!!

    fun applicationOrNull(): Context? = applicationRef?.get()

    fun getContext(): Context? = applicationOrNull()

    /**
     * Returns the live backing map, not a copy, so callers see later lifecycle changes.
     */
    fun getActivityRefs(): Map<Class<out Activity>, WeakReference<Activity>> = activityRefs

    fun getCurrentActivity(): WeakReference<Activity>? = currentActivity

    fun isInForeground(): Boolean = isForeground

    /**
     * 挂载 Application 并初始化基础模块。
     */
    fun attachApplication(application: Application) {
        applicationRef = WeakReference(application)
        applicationRef?.get()?.let { context ->
            // 1. APM 预初始化
            ApmSdk.instance.preInit(context)

            // 2. 存储模块初始化
            initStorageModule2(context)

            // 3. 日志模块初始化
            initLogModule(context)

            // 4. 崩溃监控初始化
            initCrash(context)
        }
    }

    fun onCreate() {
    }

    /**
     * 启动 Koin、初始化应用组件并注册 Activity 生命周期回调。
     */
    fun onPostStart() {
        applicationRef?.get()?.let { context ->
            startKoin {
                androidLogger(Level.ERROR)
                androidContext(context)
                modules(KoinModules.allModules())
            }

            // Runs after startKoin, so the Koin definitions are already registered while it
            // executes.
            AppInit.init(context)

            if (MainProcessChecker.isMainProcess(context)) {
                // Only the main process gets a manager. In any other process videoManager stays
                // null and notifyVideoManager does nothing.
                videoManager = PopupNotificationManager(context)
            }

            // Activity tracking begins only here, after onPostStart. Each call to
            // registerLifecycleCallbacks adds another callback object.
            registerLifecycleCallbacks(context)
        }
    }

    fun registerLifecycleCallbacks(application: Application) {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            }

            override fun onActivityStarted(activity: Activity) {
                activityCount++
            }

            override fun onActivityResumed(activity: Activity) {
                DebugFlags.applyStatusBarColor(activity)

                // 首次进入前台时初始化屏幕参数
                if (ScreenDensity.screenWidth == 0) {
                    ScreenDensity.init(activity)
                }
                resumedActivities.add(activity.javaClass.name)
                // The same WeakReference becomes both currentActivity and this class's
                // activityRefs entry, replacing any earlier instance of the class.
                currentActivity = WeakReference(activity)
                currentActivity?.let { activityRefs.put(activity.javaClass, it) }
                isForeground = true
                SensorsTracker.instance.trackCropPageView(activity)
            }

            override fun onActivityPaused(activity: Activity) {
                resumedActivities.remove(activity.javaClass.name)
                // Example: with A and B resumed the set is {A, B}. Pausing A leaves {B}, so the
                // app stays in the foreground. Pausing B empties the set and makes isForeground
                // false.
                isForeground = resumedActivities.size > 0
            }

            override fun onActivityStopped(activity: Activity) {
                activityCount--
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
            }

            override fun onActivityDestroyed(activity: Activity) {
                // 同类 Activity 已由新实例记录时保留其引用
                val reference = activityRefs[activity.javaClass]
                // A missing entry, or one whose Activity has already been collected, falls through
                // and is removed below.
                if (reference != null) {
                    val recorded = reference.get()
                    if (recorded != null && recorded != activity) {
                        return
                    }
                }
                activityRefs.remove(activity.javaClass)
                // currentActivity is cleared only when it still points at this exact instance.
                if (currentActivity?.get() == activity) {
                    currentActivity = null
                }
            }
        })
    }

    fun notifyVideoManager() {
        // Passes null to release when the Application reference is unset or cleared.
        videoManager?.release(applicationRef?.get())
    }

    fun onTrimMemory(level: Int) {
        logDebug(TAG, "onTrimMemory :: level = $level")
    }

    fun initLogModule(context: Context) {
        logWarning(TAG, "initLogModule ::")
        LogConfig.initialize(context) {
            debug = false
            tag = LogTags.APP_TAG
            level = LogLevel.VERBOSE
            writeToDb = true
            flushInterval = 10000L
            enableDbForMultiProcess = false
        }
    }

    fun initCrash(application: Application) {
        logWarning(TAG, "initCrash :: post start")
        startCrashReporting(application)
    }

    fun startCrashReporting(application: Application) {
        CrashReporter.init(
            context = application,
            config = CrashConfig().apply {
                debug = false
                codeTag = "sampleapp-7.7.448"
                // Read once during init, so the crash config carries whatever user id AccountCache
                // holds at that moment.
                userId = AccountCache.preUserId
            }
        )

        // These scans run only in the main process, while the reporter itself is initialised in
        // every process.
        if (MainProcessChecker.isMainProcess(application)) {
            SolbeMexUtil.scanFuCrash()
            SolbeMexUtil.fixFinalizerWatchdog()
        }
    }

    fun initStorageModule2(application: Application) {
        Logger2.error(TAG, "initStorageModule()")
        SdkConfigHolder.configure(application) {
            it.mode = PreferenceMode.MMKV
        }
    }
}
