/*
 * Holds the tunable settings for each APM collector as one mutable object. A shared base class
 * carries the storage, upload and batching switches, and each nested subclass adds the thresholds
 * or name filters its collector reads. The OkHttp, render and inflate configs all decide per name
 * whether to record, using the same include-then-exclude substring check. Both toString methods
 * render the settings for logging: the nested ones as pretty-printed Gson JSON, and the outer one
 * by stitching those JSON blocks together under labels.
 */
package com.daltavia.apm.apmtools.api

import android.content.Context

import com.google.gson.GsonBuilder

/**
 * The context may be null here, but MiApmClient.start throws unless it is set to the Application
 * instance.
 */
class ApmConfiguration(var appContext: Context?) {
    var isDebugMode: Boolean = false
    var fpsConfig: FpsConfig = FpsConfig()
    var blockConfig: BlockConfig = BlockConfig()
    var okHttpConfig: OkHttpConfig = OkHttpConfig()
    var startupConfig: StartupConfig = StartupConfig()
    var batteryConfig: BatteryConfig = BatteryConfig()
    var renderConfig: RenderConfig = RenderConfig()
    var inflateConfig: InflateConfig = InflateConfig()
    var functionConfig: FunctionConfig = FunctionConfig()
    var actionConfig: ActionConfig = ActionConfig()
    var dbConfig: DbConfig = DbConfig()

    /**
     * Gson serializes the runtime object, so subclass fields appear in toString alongside these
     * inherited ones.
     */
    open class BaseConfig() {
        var enableStorage: Boolean = true
        var enableUpload: Boolean = true
        // 120 * 1000 = 120000 ms, that is, two minutes between uploads.
        var uploadInterval: Long = 120 * 1000 //默认两分钟上传
        var uploadCounts: Int = 50


        override fun toString(): String {
            val builder = GsonBuilder()
            builder.setPrettyPrinting()
            return builder.create().toJson(this).toString()
        }
    }

    class FpsConfig : BaseConfig() {
        var minFps = 30
        var collectInterval: Long = 1000 * 3   //默认三秒
    }

    class BlockConfig : BaseConfig() {
        /**
         * 1000 * 4 + 500 = 4500 ms.
         */
        var minBlockMills: Long = 1000 * 4 + 500 //默认4.5秒
    }

    class OkHttpConfig : BaseConfig() {
        var includes = HashSet<String>()
        var excludes = HashSet<String>()
        /**
         * Includes win over excludes: a URL containing any include substring is recorded even if
         * it also contains an exclude. If no include matches, any matching exclude rejects it.
         * Otherwise the URL passes only when no includes are set. For example, includes {"api"}
         * rejects "/img/a.png", while empty includes with excludes {"img"} accepts "/api/x".
         */
        fun isEnableRecord(url: String): Boolean {
            if (includes.isNotEmpty()) {
                for (include in includes) {
                    if (url.contains(include)) {
                        return true
                    }
                }
            }

            for (exclude in excludes) {
                if (url.contains(exclude)) {
                    return false
                }
            }

            return includes.isEmpty()
        }
    }

    class StartupConfig : BaseConfig() {
        var launchActivity: String? = null
        var mainActivity: String? = null
    }

    class BatteryConfig : BaseConfig() {
        var collectInterval: Long = 1000 * 60 * 2   //默认两分钟检测一次
    }

    class RenderConfig : BaseConfig() {
        var includes = HashSet<String>()
        var excludes = HashSet<String>()
        /**
         * Applies the same include-then-exclude rule to activity names. MiApmClient adds its own
         * package prefixes to excludes, so those activities are dropped unless an include matches
         * them.
         */
        fun isEnableRecord(activityName: String): Boolean {
            if (includes.isNotEmpty()) {
                for (include in includes) {
                    if (activityName.contains(include)) {
                        return true
                    }
                }
            }

            for (exclude in excludes) {
                if (activityName.contains(exclude)) {
                    return false
                }
            }

            return includes.isEmpty()
        }
    }

    class InflateConfig : BaseConfig() {
        var includes = HashSet<String>()
        var excludes = HashSet<String>()
        /**
         * Uses the same rule again, on page names; this excludes set also receives MiApmClient's
         * package prefixes.
         */
        fun isEnableRecord(pageName: String): Boolean {
            if (includes.isNotEmpty()) {
                for (include in includes) {
                    if (pageName.contains(include)) {
                        return true
                    }
                }
            }

            for (exclude in excludes) {
                if (pageName.contains(exclude)) {
                    return false
                }
            }

            return includes.isEmpty()
        }
    }

    class FunctionConfig : BaseConfig() {
        var minBlockMills: Long = 0
    }

    class ActionConfig : BaseConfig()

    class DbConfig : BaseConfig() {
        /**
         * Value in milliseconds.
         */
        var minTime = 20L //最小时间20ms
        var dbNames = ArrayList<String>()
        var tableNames = ArrayList<String>()
    }

    /**
     * Each nested JSON block is interpolated before trimMargin runs. Its inner lines begin with
     * spaces or braces rather than the margin bar, so they pass through unchanged.
     */
    override fun toString(): String {
        return """
            |isDebugMode:$isDebugMode
            |fpsConfig:
            |${fpsConfig.toString()}
            |blockConfig:
            |${blockConfig.toString()}
            |okhttpConfig:
            |${okHttpConfig.toString()}
            |startupConfig:
            |${startupConfig.toString()}
            |batteryConfig:
            |${batteryConfig.toString()}
            |renderConfig:
            |${renderConfig.toString()}
            |inflateConfig:
            |${inflateConfig.toString()}
            |${"|"}functionConfig:
            |${functionConfig.toString()}
            |${"|"}actionConfig:
            |${actionConfig.toString()}
            |${"|||"}dbConfig:
            |${dbConfig.toString()}
        """.trimMargin()
    }
}
