/*
 * A process-wide singleton holds one mutable SdkConfig and a fixed array of LifecycleCallback
 * services. initialize and initializeSdk keep a weak reference to the context, then apply the
 * config. Applying it releases each service and has AnalyticsService instances log in again with
 * userId. Each service is then handed the context through isSupported. getService finds a service
 * by type, and configure edits the current config in place without releasing or logging in any
 * service.
 */
package app.analytics3

import android.content.Context
import app.analysis.upload.AnalysisService
import app.analytics.NoOpAnalytics
import app.event.model.LifecycleCallback
import app.logging.Logger
import app.logging.Logger2
import app.option.CompatMode
import app.option.EncryptionType
import app.recommend2.RecommendContextProvider
import app.recommend2.RecommendEventSender
import app.sensors.AnalyticsService
import app.sensors.SensorsAnalytics
import java.lang.ref.WeakReference

object AnalyticsSdk {

    internal val TAG: String = AnalyticsSdk::class.java.simpleName
    internal val logger: Logger = Logger2.newLogger("base-analysis")

    data class SdkConfig(
        // region initial config
        var debugEnabled: Boolean = false,
        var serverUrl: String? = null,
        var appKey: String? = null,
        var channel: String? = null,
        var isEnabled: Boolean = true,
        // endregion
        // region more config
        var autoTrackEnabled: Boolean = false,
        var crashTrackEnabled: Boolean = false,
        var isHeatMap: Boolean = false,
        var isDeepLink: Boolean = false,
        var isAnonymousEnabled: Boolean = false,
        var compatMode: CompatMode = CompatMode.COMPAT,
        var deviceId: String? = null,
        var isMultiProcessEnabled: Boolean = false,
        var retryCount: Int = 0,
        // endregion
        var userId: String? = null,
        var loginId: String? = null,
        var anonymousId: String? = null,
        var sessionId: String? = null,
        var projectName: String? = "https://logs.app.example",
        var recommendEncryptMode: EncryptionType = EncryptionType.AES,
        var recommendType: Int = 0,
        var recommendDeviceType: String = "Android",
        var baseUrl: String = "https://data.app.example",
        var recommendKeyMap: HashMap<String, String> = hashMapOf(),
        var isTest: Boolean = false,
        var memberId: String? = null,
        var codeTag: String? = null,
        var daltaviaUserType: String? = null,
        var appVersion: String? = null,
        var patchVersion: Boolean = false,
        var h5Enabled: Boolean = false,
        var logEnabled: Boolean = false,
        var eventLogEnabled: Boolean = false,
        var sensorsFocusEnabled: Boolean = false
    )

    /**
     * Order matters for getService, because the first entry whose class is assignable to the
     * requested type is the one returned.
     */
    private val services: Array<LifecycleCallback> = arrayOf(
        SensorsAnalytics(),
        NoOpAnalytics(),
        RecommendContextProvider(),
        RecommendEventSender(),
        AnalysisService()
    )
    /**
     * Held weakly so the SDK does not keep the context alive; appContext yields null once it has
     * been collected.
     */
    private var appContextRef: WeakReference<Context?>? = null
    var config: SdkConfig = SdkConfig()
        private set

    @JvmStatic
    fun configure(init: SdkConfig.() -> Unit) {
        config.init()
    }

    @JvmStatic
    fun initialize(context: Context?, init: SdkConfig.() -> Unit) {
        // The block mutates the current config object, so that same instance is what gets
        // re-applied and the services are restarted.
        initializeSdk(context, config.apply { init() })
    }

    @JvmStatic
    fun initializeSdk(context: Context?, config: SdkConfig?) {
        logger.i(TAG, "initialize()")
        // A null context is stored as is, and services then receive null from appContext in
        // isSupported.
        val weakRef = WeakReference(context)
        appContextRef = weakRef

        // Applying the config first means services already see the new values in isSupported; a
        // null config is only logged and the previous config stays in effect.
        applyConfig(config)

        services.forEach {
            it.isSupported(appContext)
        }
    }

    @JvmStatic
    fun <T : LifecycleCallback> getService(service: Class<T>): T? {
        // Returns null when no registered service is assignable to the requested class.
        return services.find {
            service.isAssignableFrom(it::class.java)
        } as? T
    }

    @JvmStatic
    fun getLoginService(): AnalyticsService {
        // Throws NullPointerException if no registered service implements AnalyticsService.
        return getService(AnalyticsService::class.java)!!
    }

    @JvmStatic
    private fun applyConfig(config: SdkConfig?) {
        if (config == null) {
            logger.e(TAG, "setConfig :: config is null")
            return
        }

        logger.i(TAG, "setConfig()")
        setConfigValue(config)
    }

    internal val appContext: Context?
        get() = appContextRef?.get()

    /**
     * 设置配置参数，各服务释放后重新登录
     * @param value 配置options
     */
    fun setConfigValue(value: SdkConfig) {
        // Replaces the reference, so a caller still holding an earlier SdkConfig instance no
        // longer affects the SDK.
        this.config = value
        // Each service is released before login, and only AnalyticsService instances log in, with
        // a userId that may be null.
        services.forEach {
            it.release()
            if (it is AnalyticsService) {
                it.login(this.config.userId)
            }
        }
    }
}
