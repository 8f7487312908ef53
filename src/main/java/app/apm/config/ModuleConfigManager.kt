/*
 * Keeps the most recently loaded modular configuration bean and answers per-module on/off
 * questions from it. When a bean is loaded, its APM section is also pushed into ApmSdk, its secure
 * section into NetworkMonitor field encryption, and its moment section into Analytics.
 * applyRemoteConfig is the usual entry point: it takes the Android module config and the APM
 * collect switch from GlobalConfigHolder and passes them to loadModuleConfig2. Queries read the
 * volatile field. Before any load, or when a section or field is null, most queries return
 * defaultEnabled (true), while the WebView query returns false and the location frequency returns
 * 0.
 */
package app.apm.config

import com.daltavia.apm.core.config.BaseConfig
import com.daltavia.apm.core.config.BatteryConfig
import com.daltavia.apm.core.config.BlockConfig
import com.daltavia.apm.core.config.DbConfig
import com.daltavia.apm.core.config.FpsConfig
import com.daltavia.apm.core.config.FunctionConfig
import com.daltavia.apm.core.config.InflateConfig
import com.daltavia.apm.core.config.OkHttpConfig
import com.daltavia.apm.core.config.RenderConfig
import com.daltavia.core.configuration.bean.modular.ApmConfig
import com.daltavia.core.configuration.bean.modular.ModularConfigBean
import com.daltavia.core.configuration.bean.modular.SecureConfig
import app.apm.ApmSdk
import app.util5.DebugFlags
import app.util5.GlobalConfigHolder
import network.report.NetworkMonitor
import app.common3.DeviceUtils
import app.moment.core.Analytics
import app.util5.ThreadUtils
import app.logging.Logger2

/**
 * 模块配置管理器
 *
 * 根据配置开关提供各模块是否开启：
 * - Analysis: 埋点数据采集
 * - Account: 登录埋点
 * - Location: 地址上报
 * - Router: 路由
 * - Gift: 礼物
 *
 */
object ModuleConfigManager {

    private val TAG: String = ModuleConfigManager::class.java.simpleName
    /**
     * Fallback for most switch queries when nothing has been loaded or the section is absent;
     * isWebviewEnabled and getLocationFrequency use their own fallbacks instead.
     */
    private val defaultEnabled = true

    // 当前模块配置
    @Volatile
    private var moduleConfig: ModularConfigBean? = null

    /**
     * 应用 V3 模块配置
     */
    @JvmStatic
    fun applyRemoteConfig() {
        // If the V3 module config or its Android section is null, nothing is loaded and the
        // previously stored bean stays in effect.
        val androidModuleConfig = GlobalConfigHolder.v3ModuleConfig?.android_module_config
        if (androidModuleConfig != null) {
            // The collect switch is true only when apm_collect_switch is exactly true; a missing
            // APM setting or a null value turns it off.
            loadModuleConfig2(
                androidModuleConfig,
                collectSwitch = GlobalConfigHolder.v3ModuleConfig?.apm_cfg_setting?.apm_collect_switch == true
            )
        }
    }

    /**
     * 加载模块配置
     */
    @JvmStatic
    fun loadModuleConfig2(modularConfig: ModularConfigBean, collectSwitch: Boolean) {
        Logger2.error(TAG, "loadModuleConfig()")
        // The bean is stored before the sub-configs are applied, so the switch queries see the new
        // values at once, even while the APM part is still being applied asynchronously.
        moduleConfig = modularConfig

        // 应用 APM 配置
        moduleConfig?.apm?.let { applyApmConfig(it, collectSwitch) }
        // 应用 Secure 配置
        moduleConfig?.secure?.let { applySecureConfig(it) }

        // A moment section reconfigures Analytics; with no moment section, Analytics keeps
        // whatever it had.
        moduleConfig?.moment?.let {
            Analytics.configure {
                enableNativeMomentTopic = it.enableNativeMomentTopic()
                // The report endpoint is picked by DebugFlags.isTestEnv(): one address for test
                // builds, another otherwise.
                reportServerUrl = if (DebugFlags.isTestEnv()) "https://test1-data.app.example" else "https://data.app.example"
                virtualIp = DeviceUtils.getVirtualDeviceInfo()
            }
        }
    }

    /**
     * Analysis 埋点模块是否开启
     */
    @JvmStatic
    fun isAnalysisEnabled(): Boolean = moduleConfig?.analysis?.isEnabled() ?: defaultEnabled

    /**
     * WebView 模块是否开启
     */
    @JvmStatic
    fun isWebviewEnabled(): Boolean = moduleConfig?.webview?.isEnabled() ?: false

    /**
     * Account 登录埋点模块是否开启
     */
    @JvmStatic
    fun isAccountEnabled(): Boolean = moduleConfig?.account?.isEnabled() ?: defaultEnabled

    /**
     * Network 新网络模块是否开启
     */
    @JvmStatic
    fun isNetworkModuleEnabled(): Boolean = moduleConfig?.network?.use_new_module ?: defaultEnabled

    /**
     * Reads live.enable_user_module and is true when the live section or the flag is missing.
     */
    @JvmStatic
    fun isLiveUserModuleEnabled(): Boolean = moduleConfig?.live?.enable_user_module ?: defaultEnabled

    @JvmStatic
    fun getLocationFrequency(): Long {
        // Returns 0 when no config is loaded or the location section or its value is null.
        return moduleConfig?.location?.locationFrequency ?: 0L
    }

    /**
     * Router 路由模块是否开启
     */
    @JvmStatic
    fun isRouterEnabled(): Boolean {
        return moduleConfig?.router?.isEnabled() ?: defaultEnabled
    }

    /**
     * Im 模块是否开启
     */
    @JvmStatic
    fun isImEnabled(): Boolean = moduleConfig?.im?.isEnabled() ?: defaultEnabled

    /**
     * Gift 礼物模块是否开启
     */
    @JvmStatic
    fun isGiftEnabled(): Boolean = moduleConfig?.gift?.isEnabled() ?: defaultEnabled

    /**
     * 应用 APM 配置
     */
    private fun applyApmConfig(config: ApmConfig, collectSwitch: Boolean) {
        // The whole APM update runs through ThreadUtils.runInBackgroundTask, so ApmSdk may still
        // hold the old settings right after loadModuleConfig2 returns.
        ThreadUtils.runInBackgroundTask {
            Logger2.error(TAG, "loadApmConfig :: config = \n$config")

            ApmSdk.instance.configure { it.run {
                uploader = config.uploader

                // Each collector config first gets its four shared base fields copied, then its
                // own type-specific fields. The performConfig upload flag at the end comes from
                // collectSwitch rather than from the remote APM config.
                collect {
                    // 通用配置
                    cachedDuration = config.collect.cachedDuration
                    initialUploadDelay = config.collect.initialUploadDelay

                    // 各采集模块配置
                    (copyBaseConfig(this.fpsConfig, config.collect.fpsConfig) as FpsConfig).apply {
                        minFps = config.collect.fpsConfig.minFps
                    }

                    (copyBaseConfig(this.blockConfig, config.collect.blockConfig) as BlockConfig).apply {
                        minBlockMills = config.collect.blockConfig.minBlockMills
                    }

                    (copyBaseConfig(this.okHttpConfig, config.collect.okHttpConfig) as OkHttpConfig).apply {
                        useIncludeRule = config.collect.okHttpConfig.useIncludeRule
                        includes = config.collect.okHttpConfig.includes
                        excludes = config.collect.okHttpConfig.excludes
                    }

                    // Startup, action, temperature and event configs have only their base fields
                    // updated here.
                    copyBaseConfig(this.startupConfig, config.collect.startupConfig)

                    (copyBaseConfig(this.batteryConfig, config.collect.batteryConfig) as BatteryConfig).apply {
                        // The battery collect interval is taken from the source's uploadInterval,
                        // so it equals the upload interval that copyBaseConfig has just set.
                        collectInterval = config.collect.batteryConfig.uploadInterval
                    }

                    (copyBaseConfig(this.renderConfig, config.collect.renderConfig) as RenderConfig).apply {
                        useIncludeRule = config.collect.renderConfig.useIncludeRule
                        includes = config.collect.renderConfig.includes
                        excludes = config.collect.renderConfig.excludes
                    }

                    (copyBaseConfig(this.inflateConfig, config.collect.inflateConfig) as InflateConfig).apply {
                        useIncludeRule = config.collect.inflateConfig.useIncludeRule
                        includes = config.collect.inflateConfig.includes
                        excludes = config.collect.inflateConfig.excludes
                    }

                    (copyBaseConfig(this.functionConfig, config.collect.functionConfig) as FunctionConfig).apply {
                        this.minBlockMills = config.collect.functionConfig.minBlockMills
                    }

                    copyBaseConfig(this.actionConfig, config.collect.actionConfig)

                    (copyBaseConfig(this.dbConfig, config.collect.dbConfig) as DbConfig).apply {
                        tables = config.collect.dbConfig.tables
                        // Tables are replaced, but databases are appended with addAll, so each
                        // load adds the remote list on top of the entries the list already holds.
                        databases.addAll(config.collect.dbConfig.databases)
                    }

                    copyBaseConfig(this.temperatureConfig, config.collect.temperatureConfig)

                    copyBaseConfig(this.eventConfig, config.collect.eventConfig)

                    // 是否上报采集数据
                    performConfig.enableUpload = collectSwitch
                }
            } }
        }
    }

    /**
     * 应用 Secure 加密配置
     */
    private fun applySecureConfig(config: SecureConfig) {
        // Field encryption gets the remote list of fields to encrypt and the list of APIs it
        // applies to.
        NetworkMonitor.configure {
            it.configureFeature {
                configureFieldEncryption {
                    fields = config.apiEncryption.supportFields
                    supportApi = config.apiEncryption.supportApis
                }
            }
        }
    }

    /**
     * 复制基础配置字段
     */
    private fun copyBaseConfig(target: BaseConfig, source: BaseConfig): BaseConfig {
        // Delegates to the generic copier with T as BaseConfig and returns the target itself, not
        // a copy.
        return copyBaseFields(target, source)
    }

    /**
     * 复制 BaseConfig 字段的通用实现
     */
    private fun <T : BaseConfig> copyBaseFields(target: T, source: BaseConfig): T {
        // Only enableStorage, enableUpload, uploadInterval and uploadCounts are copied in place;
        // every other field of the target is left as it was.
        target.enableStorage = source.enableStorage
        target.enableUpload = source.enableUpload
        target.uploadInterval = source.uploadInterval
        target.uploadCounts = source.uploadCounts
        return target
    }

}
