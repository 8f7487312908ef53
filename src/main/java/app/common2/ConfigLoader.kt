/*
 * ConfigLoader requests several remote configuration payloads: base configuration with its added
 * part, V3 configuration, V3 module config, product config, splash and module visibility. Each
 * successful payload is stored in GlobalConfigHolder and written as Gson JSON to PrefUtils under a
 * fixed key. init starts the module-visibility request, the zipped base configuration pair, the V3
 * configuration and the product config one after another without waiting, so their results arrive
 * in any order. getV3ModuleConfig2 and getConfigSplash are separate entry points. The V3 and
 * module payloads also change NetworkMonitor and DeviceUtil settings, start downloads and post bus
 * events.
 */
package app.common2

import android.annotation.SuppressLint
import android.content.Context
import api.ApiManager
import api.ApiService
import app.InviteDialogGuard
import app.account.AccountCache
import app.apm.config.ModuleConfigManager
import app.eventbus.EventBusHelper
import app.talnotro.ExtLibManager
import app.util5.GlobalConfigHolder
import app.util5.ImageLoader
import app.util5.PrefUtils
import app.util5.logDebug
import app.util5.logWarning
import com.google.gson.Gson
import com.daltavia.base.common.utils.DeviceUtil
import com.daltavia.common.utils.StringUtils
import com.daltavia.event.EventBusManager
import com.daltavia.model.config.ConfigurationAdded
import com.daltavia.model.config.ConfigurationModel
import com.daltavia.model.config.ModuleConfiguration
import com.daltavia.model.config.V3Configuration
import com.daltavia.model.config.V3ModuleConfig
import com.daltavia.ui.gift.FaceunityBundleManager
import com.daltavia.ui.login.bean.Splash
import com.daltavia.ui.me.events.EventReceiveConfig
import com.daltavia.ui.pay.bean.ProductConfig
import event.EventEmpty
import network.ApiClientManager
import network.report.NetworkMonitor
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.util5.ThreadUtils
/**
 * Holds no state besides TAG; every result is shared through GlobalConfigHolder and the preference
 * keys.
 */
object ConfigLoader {
    private val TAG = ConfigLoader::class.java.simpleName

    /**
     * The Disposable returned by subscribe is not kept, so the zipped request cannot be cancelled
     * from here.
     */
    @SuppressLint("CheckResult")
    @JvmStatic
    fun init(context: Context) {
        logWarning(TAG, "configInit ::")
        // Started first but not awaited; its result lands in GlobalConfigHolder.moduleConfig
        // independently of the zip below.
        requestModuleConfig()
        // zip calls the combiner once, only after both calls emit a Response; a transport error
        // from either source skips the combiner and reaches the error logger instead.
        io.reactivex.Observable.zip(
            ApiManager.getInstance().getConfigurations()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()),
            ApiManager.getInstance().getConfigurationAdded().subscribeOn(io.reactivex.schedulers.Schedulers.io())
        ) { r1: Response<ConfigurationModel>, r2: Response<ConfigurationAdded> ->
            //接口数据
            if (r1.isSuccessful) {
                // An HTTP failure (non-2xx) still reaches here as a Response; only the
                // isSuccessful check separates it from a good reply.
                val model: ConfigurationModel? = r1.body()
                if (model != null) {
                    // The same object is stored before its added part is attached, so the holder
                    // also sees configurationAdded after the next step.
                    GlobalConfigHolder.configuration = model

                    if (r2.isSuccessful) {
                        // If the second call failed, configurationAdded keeps whatever the main
                        // body carried.
                        model.configurationAdded = r2.body()
                    }
                    // Runs inside the combiner on an io thread, so this synchronous preference
                    // write stays off the main thread.
                    PrefUtils.commitString(
                        context,
                        "configuration",
                        Gson().toJson(model)
                    )
                }
            } else {
                // Fallback when the main call failed: reuse the config already held and refresh
                // only its added part. Nothing is written if the second call also failed or no
                // config is held.
                val configCache: ConfigurationModel? = GlobalConfigHolder.getConfig()
                if (r2.isSuccessful && configCache != null) {
                    if (r2.isSuccessful) {
                        configCache.configurationAdded = r2.body()
                    }
                    PrefUtils.commitString(
                        context,
                        "configuration",
                        Gson().toJson(configCache)
                    )
                }
            }
        }.subscribeOn(io.reactivex.schedulers.Schedulers.io())
            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // The combiner emits nothing useful, so success is only logged; all effects
                    // happened inside the combiner.
                    logWarning(TAG, "configInit :: zip success")
                },
                {
                    logWarning(TAG, "configInit :: zip error ${it.message}")
                }
            )
        // Both requests start immediately, in parallel with the zip, not after it completes.
        getV3Configurations(context)
        getProductConfig()
    }

    @JvmStatic
    fun getProductConfig() {
        // Retrofit delivers callbacks on the Android main thread, which is why the preference
        // write below is moved to a background task.
        ApiManager.getInstance().getProductConfig()
            .enqueue(object : Callback<ProductConfig?> {
                override fun onResponse(
                    call: Call<ProductConfig?>,
                    response: Response<ProductConfig?>
                ) {
                    if (response.isSuccessful) {
                        val body: ProductConfig? = response.body()
                        if (body != null) {
                            // The holder is updated at once while the preference write is
                            // deferred, so prefs can briefly hold the older value.
                            GlobalConfigHolder.productConfig = body
                            ThreadUtils.runInBackgroundTask {
                                PrefUtils.commitString(
                                    InviteDialogGuard.getAppContext(),
                                    "config_product",
                                    Gson().toJson(body)
                                )
                            }
                        }
                    } else {
                        // On HTTP failure the holder keeps its previous productConfig; only a log
                        // line is written.
                        logWarning(
                            TAG,
                            "getProductConfig :: onResponse : failed : errorBody = " +
                                    ApiManager.getErrorMessage(InviteDialogGuard.getAppContext(), response)
                        )
                    }
                }

                override fun onFailure(call: Call<ProductConfig?>, t: Throwable) {
                    logWarning(
                        TAG,
                        "getProductConfig :: onFailure : exp = " +
                                ApiManager.buildErrorMessage(
                                    InviteDialogGuard.getAppContext(),
                                    "请求失败",
                                    t
                                )
                    )
                }
            })
    }

    /**
     * When callback is given, the raw response or failure is handed to it and none of the default
     * handling runs: no holder update, no URL map, no persistence and no EventReceiveConfig.
     */
    @JvmStatic
    fun getV3Configurations(
        context: Context,
        callback: Callback<V3Configuration?>? = null
    ) {
        ApiManager.getInstance().getConfig().enqueue(object : Callback<V3Configuration?> {
            override fun onResponse(
                call: Call<V3Configuration?>, response: Response<V3Configuration?>
            ) {
                if (callback == null) {
                    if (response.isSuccessful) {
                        val config: V3Configuration? = response.body()
                        if (config != null) {
                            GlobalConfigHolder.v3Configuration = config

                            // Builds a name-to-url map, null fields becoming empty strings; with
                            // duplicate names toMap keeps the last, e.g. [a→u1, a→u2] gives
                            // {a=u2}. A null android_urls replaces any earlier map with an empty
                            // one.
                            NetworkMonitor.config.featureConfig.urlReplace.supportUrls =
                                config.android_urls?.map { it.name.orEmpty() to it.url.orEmpty() }?.toMap()?.toMutableMap()
                                    ?: HashMap()

                            ThreadUtils.runInBackgroundTask {
                                PrefUtils.commitString(
                                    context,
                                    "v3configuration",
                                    Gson().toJson(config)
                                )
                            }
                        }
                    } else {
                        logWarning(
                            TAG,
                            "getV3Configurations :: onResponse ::" +
                                    "\nerror = ${
                                        ApiManager.getErrorMessage(
                                            context,
                                            response
                                        )
                                    }"
                        )
                    }
                    // Posted after both success and HTTP failure, so a listener cannot assume new
                    // config arrived; transport failures below post nothing.
                    EventBusManager.post(EventReceiveConfig())
                } else {
                    callback.onResponse(call, response)
                }
            }

            override fun onFailure(call: Call<V3Configuration?>, t: Throwable) {
                if (callback == null) {
                    logWarning(
                        TAG,
                        "getV3Configurations :: onFailure ::" +
                                "\nmessage = ${
                                    ApiManager.buildErrorMessage(
                                        context,
                                        "请求失败",
                                        t
                                    )
                                }"
                    )
                } else {
                    callback.onFailure(call, t)
                }
            }
        })
    }

    /**
     * 获取 V3 模块配置
     */
    @JvmStatic
    fun getV3ModuleConfig2() {
        logWarning(TAG, "getV3ModuleConfig()")
        getV3ModuleConfigInternal2()
    }

    /**
     * 请求 V3 模块配置，成功后缓存并更新设备 ID 配置
     */
    fun getV3ModuleConfigInternal2() {
        logWarning(TAG, "getV3ModuleConfigInternal()")
        ApiClientManager.createDefaultService(
            ApiClientManager.ClientType.BASIC,
            ApiService::class.java
        ).getStaticConfig("").enqueue(object : Callback<V3ModuleConfig?> {
            override fun onResponse(
                call: Call<V3ModuleConfig?>,
                response: Response<V3ModuleConfig?>
            ) {
                if (response.isSuccessful) {
                    val v3ModuleConfig: V3ModuleConfig? = response.body()
                    // Assigned even when the body is null, clearing the previous value; the event
                    // is posted only for a non-null body.
                    GlobalConfigHolder.v3ModuleConfig = v3ModuleConfig
                    if (v3ModuleConfig != null) {
                        EventBusHelper.post(EventEmpty())
                    }
                    // Reads back from the holder, so a null config yields enableFakeId = false and
                    // leaves fakeIdPrefix unchanged; a blank prefix is also ignored.
                    DeviceUtil.setConfig {
                        debug = false
                        enableFakeId = GlobalConfigHolder
                            .v3ModuleConfig
                            ?.device_id_config
                            ?.enable_fake_id
                            ?: false
                        GlobalConfigHolder
                            .v3ModuleConfig
                            ?.device_id_config
                            ?.fake_id_prefix
                            ?.takeIf { it.isNotBlank() }
                            ?.let { fakeIdPrefix = it }
                    }
                    // With a null config, persistence and module loading are skipped, but the
                    // plaintext flag and the three downloads below still run.
                    ThreadUtils.runInBackgroundTask {
                        v3ModuleConfig?.let {
                            PrefUtils.commitString(
                                InviteDialogGuard.getAppContext(),
                                "prefutils_v3_moudle_config",
                                Gson().toJson(v3ModuleConfig)
                            )
                            // The APM collection switch defaults to false when apm_cfg_setting or
                            // its field is missing.
                            v3ModuleConfig.android_module_config
                                ?.let { androidModuleConfig ->
                                    ModuleConfigManager.loadModuleConfig2(
                                        androidModuleConfig,
                                        v3ModuleConfig.apm_cfg_setting?.apm_collect_switch ?: false
                                    )
                                }
                        }
                        // Defaults to true when the privacy setting is absent, including when the
                        // body is null.
                        NetworkMonitor
                            .config.featureConfig.fieldEncryption.enablePlainTextField =
                            v3ModuleConfig?.privacy_info_upload_setting?.privacy_info_is_plaintext_upload ?: true

                        // These download checks run after every successful response, so repeated
                        // calls trigger them again.
                        FaceunityBundleManager.checkOrDownload()
                        ExtLibManager.checkOrDownload()
                        app.talnotro.FaceunityBundleManager.checkOrDownload()
                    }
                } else {
                    // HTTP failures leave the held v3ModuleConfig and DeviceUtil settings as they
                    // were.
                    logDebug(
                        TAG,
                        "getV3ModuleConfigInternal :: onResponse : failed : msg = " +
                                ApiManager.getErrorMessage(InviteDialogGuard.getAppContext(), response)
                    )
                }
            }

            override fun onFailure(call: Call<V3ModuleConfig?>, t: Throwable) {
                logDebug(
                    TAG,
                    "getV3ModuleConfigInternal :: onFailure : exp = " +
                            ApiManager.buildErrorMessage(
                                InviteDialogGuard.getAppContext(),
                                "请求失败",
                                t
                            )
                )
            }
        })
    }

    /**
     * Uses the FULL client when AccountCache reports a pre-login, otherwise BASIC.
     */
    @JvmStatic
    fun getConfigSplash(context: Context) {
        (ApiClientManager.createDefaultService(
            if (AccountCache.isPreLoggedIn)
                ApiClientManager.ClientType.FULL
            else
                ApiClientManager.ClientType.BASIC,
            ApiService::class.java
        )).getSplash().enqueue(object : Callback<Splash?> {
            override fun onResponse(call: Call<Splash?>, response: Response<Splash?>) {
                if (response.isSuccessful) {
                    val splash: Splash? = response.body()
                    if (splash != null) {
                        GlobalConfigHolder.splashConfig = splash
                        // Preloading is skipped for an empty image so ImageLoader is never given
                        // an empty source.
                        if (!StringUtils.isEmptyString(splash.image)) {
                            ImageLoader.getInstance().preload(context, splash.image)
                        }
                        ThreadUtils.runInBackgroundTask {
                            PrefUtils.commitString(
                                context,
                                "config_splash",
                                Gson().toJson(splash)
                            )
                        }
                    }
                }
            }

            // HTTP failures have no branch above and are dropped silently; only transport failures
            // are logged.
            override fun onFailure(call: Call<Splash?>, t: Throwable) {
                logWarning(TAG, "getConfigSplash :: onFailure :: message = ${t.message}")
            }
        })
    }

    fun requestModuleConfig() {
        ApiManager.getInstance().getModuleVisibility().enqueue(object : Callback<ModuleConfiguration?> {
            override fun onResponse(
                call: Call<ModuleConfiguration?>,
                response: Response<ModuleConfiguration?>
            ) {
                if (response.isSuccessful) {
                    val body: ModuleConfiguration? = response.body()
                    if (body != null) {
                        GlobalConfigHolder.moduleConfig = body
                        ThreadUtils.runInBackgroundTask {
                            PrefUtils.commitString(
                                InviteDialogGuard.getAppContext(),
                                "module_config",
                                Gson().toJson(body)
                            )
                        }
                    }
                }
            }

            // Left empty: a transport failure produces no log and no state change.
            override fun onFailure(call: Call<ModuleConfiguration?>, t: Throwable) {
            }
        })
    }
}
