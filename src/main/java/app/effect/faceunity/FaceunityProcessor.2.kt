package app.effect.faceunity

import android.content.Context
import app.apm.ApmSdk
import app.logfile.LogFiles
import app.media.processor.ServiceFactory
import app.processor.ProcessorState
import app.processor.Renderer
import app.processor.StateListener
import beauty.processor.ProcessorConfig
import com.faceunity.core.callback.OperateCallback
import com.faceunity.core.faceunity.FURenderManager
import com.faceunity.core.utils.FULogger
import com.faceunity.wrapper.faceunity
import com.daltavia.base.media.processor.beauty.BeautyModel
import java.io.File
import java.util.Date
import dates.format

/**
 * Builds the effect service. Registering the licence and opening the core log happen once per
 * instance, at construction, before any renderer is created.
 */
class FaceunityProcessor private constructor(context: Context, private val callback: StateListener?, private val config: ProcessorConfig) : ServiceFactory {

    private val tag = FaceunityProcessor::class.java.simpleName

    init {
        // The licence bytes are read fully and the stream is closed by use before registration; a
        // missing asset throws here and no instance is built.
        val faceunityLic = context.assets.open("faceunity/faceunity_20210513.lic").use { inputStream ->  inputStream.readBytes() }
        FURenderManager.registerFURender(context, faceunityLic, object : OperateCallback {
            override fun onFail(code: Int, msg: String) {
                FaceUnityHolder.getProcessor().i(tag, "faceunityOperate :: onFail : code = $code, msg = $msg", true)
                // Failure reports the processor as not visible, passing the SDK's code and message
                // on to the listener.
                callback?.onVisibilityChanged(false, ProcessorState(sdkName, code, msg))
                ApmSdk.getCache().track("/base/media/processor/faceunity/operate") {
                    this["success"] = "false"
                    this["code"] = code.toString()
                    this["msg"] = msg
                }

                // Only code 10000 counts as an init failure; every other failing code is reported
                // under the item-load key.
                ApmSdk.getSceneProvider().trackApmMonitor("faceu_monitor", if (code == 10000) "effect_init_code" else "load_item_code", "1") {
                    this["msg"] = msg
                    this["scene"] = "fu"
                }
            }

            override fun onSuccess(code: Int, msg: String) {
                FaceUnityHolder.getProcessor().g(tag, "faceunityOperate :: onSuccess : code = $code, msg = $msg", true)
                callback?.onVisibilityChanged(true, ProcessorState(sdkName, code, msg))
                ApmSdk.getCache().track("/base/media/processor/faceunity/operate") {
                    this["success"] = "true"
                    this["code"] = code.toString()
                    this["msg"] = msg
                }

                // Success maps 200 to init and 202 to item load; any other code is reported as
                // "unkown".
                ApmSdk.getSceneProvider().trackApmMonitor("faceu_monitor", when (code) {
                    200 -> "effect_init_code"
                    202 -> "load_item_code"
                    else -> "unkown"
                }, "0") {
                    this["msg"] = msg
                    this["scene"] = "fu"
                }
            }
        })

        initLog(context)
    }

    companion object {
        val sdkName: String get() = "faceunity"
        val version: String get() = "8.1.0"

        /**
         * 创建Faceunity推流效果处理器 [ServiceFactory] 实例
         */
        fun createWithInit(context: Context, callback: StateListener?, init: ProcessorConfig.() -> Unit): FaceunityProcessor {
            // The default beauty model is set first so that init can still override it.
            val config = ProcessorConfig(defaultBeautyModel = defaultBeautyModel()).also(init)
            return create(context, callback, config)
        }

        /**
         * 创建Faceunity推流效果处理器 [ServiceFactory]
         */
        fun create(context: Context, callback: StateListener?, config: ProcessorConfig?): FaceunityProcessor {
            // A null config falls back to an empty ProcessorConfig, without the default beauty
            // model.
            return FaceunityProcessor(context, callback, config ?: ProcessorConfig())
        }

        /**
         * 默认[BeautyModel]初始属性
         */
        fun defaultBeautyModel(): BeautyModel {
            return BeautyModel(
                    beautyBigEyeType = false,
                    beautyFaceColor = 0.8,
                    beautySmooth = 0.6,
                    beautySmoothType = 2,
                    beautyWhiteNoRate = 0.1,
                    beautyWhite = 0.2,
                    beautyNose = 0.1
            )
        }
    }

    override fun <T : Renderer> create(type: Class<T>): Renderer? {
        // Returns a renderer only when the requested type is FaceunityFeature or one of its
        // supertypes; any other type gets null.
        return if (type.isAssignableFrom(FaceunityFeature::class.java)) {
            FaceUnityProcessor(callback, config)
        } else {
            null
        }
    }

    private fun initLog(context: Context) {
        FURenderManager.setKitDebug(FULogger.LogLevel.INFO)
        FURenderManager.setCoreDebug(FULogger.LogLevel.INFO)
        val fuLogFilePath = LogFiles.getLogFile(context, "faceunity")
        //插入core 日志
        val fuLogFile = File(fuLogFilePath, "${Date().format("yyyy-MM-dd")}.log")
        // Log file capped at 20 * 1024 * 1024 = 20971520 bytes, with 3 passed as the last
        // argument. One file per calendar day.
        faceunity.fuOpenFileLog(fuLogFile.absolutePath, 20 * 1024 * 1024, 3)
        FaceUnityHolder.getProcessor().d(tag, "enableLog :: ${fuLogFile.absolutePath}")
    }
}
