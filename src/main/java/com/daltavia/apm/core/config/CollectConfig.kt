/*
 * Groups the per-feature collector settings under one object, and each one is created with its
 * defaults when CollectConfig is built. Every builder method runs its lambda with the current
 * nested instance as receiver, so callers change only the fields they set and keep the rest.
 * Assigning the property itself replaces the whole instance instead. Durations are in
 * milliseconds: cachedDuration defaults to 172,800,000 (two days) and initialUploadDelay to 5,000.
 */
package com.daltavia.apm.core.config

import androidx.annotation.Keep
import app.config2.AppConfig
import java.util.concurrent.TimeUnit

@Keep
class CollectConfig {

    /**
     * 缓存时间
     */
    var cachedDuration = TimeUnit.DAYS.toMillis(2)

    /**
     * 初始上传的延迟
     */
    var initialUploadDelay = TimeUnit.SECONDS.toMillis(5)


    /**
     * FPS 采集配置
     */
    var fpsConfig = FpsConfig()

    /**
     * Block 采集配置
     */
    var blockConfig = BlockConfig()

    /**
     * OkHttp 采集配置
     */
    var okHttpConfig = OkHttpConfig()

    /**
     * 启动配置
     */
    var startupConfig = StartupConfig()

    /**
     * 电量采集配置
     */
    var batteryConfig = BatteryConfig()

    /**
     * 页面渲染配置
     */
    var renderConfig = RenderConfig()

    /**
     * Inflate 配置
     */
    var inflateConfig = InflateConfig()

    /**
     * Function 函数配置
     */
    var functionConfig = FunctionConfig()

    /**
     * Action 行为配置
     */
    var actionConfig = ActionConfig()

    /**
     * Db 采集配置
     */
    var dbConfig = DbConfig()

    /**
     * 事件采集配置
     */
    var eventConfig = EventConfig()

    /**
     * 网络与卡顿大盘
     */
    var performConfig = PerformConfig()

    /**
     * 温度采集配置
     */
    var temperatureConfig = TemperatureConfig()

    /**
     * Bugly 配置
     */
    var buglyConfig = AppConfig()

    /**
     * Runs init with fpsConfig as receiver, and each builder below follows the same pattern. The
     * lambda edits the instance held at call time, so a later reassignment of fpsConfig discards
     * the changes made here.
     */
    fun fpsConfig(init: FpsConfig.() -> Unit) {
        fpsConfig.init()
    }

    fun blockConfig(init: BlockConfig.() -> Unit) {
        blockConfig.init()
    }

    fun okHttpConfig(init: OkHttpConfig.() -> Unit) {
        okHttpConfig.init()
    }

    fun startupConfig(init: StartupConfig.() -> Unit) {
        startupConfig.init()
    }

    fun batteryConfig(init: BatteryConfig.() -> Unit) {
        batteryConfig.init()
    }

    fun renderConfig(init: RenderConfig.() -> Unit) {
        renderConfig.init()
    }

    fun inflateConfig(init: InflateConfig.() -> Unit) {
        inflateConfig.init()
    }

    fun functionConfig(init: FunctionConfig.() -> Unit) {
        functionConfig.init()
    }

    fun actionConfig(init: ActionConfig.() -> Unit) {
        actionConfig.init()
    }

    fun dbConfig(init: DbConfig.() -> Unit) {
        dbConfig.init()
    }

    fun eventConfig(init: EventConfig.() -> Unit) {
        eventConfig.init()
    }

    fun performConfig(init: PerformConfig.() -> Unit) {
        performConfig.init()
    }

    fun temperatureConfig(init: TemperatureConfig.() -> Unit) {
        temperatureConfig.init()
    }

    /**
     * Same receiver pattern, applied to the AppConfig instance held in buglyConfig.
     */
    fun buglyConfig(init: AppConfig.() -> Unit) {
        buglyConfig.init()
    }

    /**
     * trimMargin strips each line up to and including its leading pipe. cachedDuration, dbConfig
     * and buglyConfig are not part of the output.
     */
    override fun toString(): String {
        return """
            |   initialUploadDelay  : $initialUploadDelay
            |   fps                 : $fpsConfig
            |   block               : $blockConfig
            |   okHttp              : $okHttpConfig
            |   startup             : $startupConfig
            |   battery             : $batteryConfig
            |   render              : $renderConfig
            |   inflate             : $inflateConfig
            |   function            : $functionConfig
            |   action              : $actionConfig
            |   event               : $eventConfig
            |   performConfig       : $performConfig
            |   temperatureConfig   : $temperatureConfig
        """.trimMargin()
    }
}
