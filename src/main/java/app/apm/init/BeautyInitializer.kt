/*
 * Registers two media processor providers with MediaProcessorManager and wires both to one shared
 * listener that reports processor lifecycle events to the APM cache. init first initializes the
 * manager with the context, then reads the v3 module config. It then registers the AI face item
 * provider and then the effect provider, each with its own sub-config, which may be null. Every
 * listener callback builds its event path from the processor state's type, using "unknown" when
 * that type is blank, and records code, msg and the state's extras.
 */
package app.apm.init

import android.content.Context
import ai.AiProcessorType
import app.apm.ApmSdk
import app.effect.faceunity.FaceunityProcessor
import app.talnotro.FaceunityBundleManager
import app.media.processor.ServiceFactory
import app.processor.ProcessorState
import app.processor.StateListener
import app.util5.GlobalConfigHolder
import app.util5.logVerbose
import com.daltavia.base.media.processor.beauty.BeautyModel
import com.daltavia.core.configuration.bean.modular.FaceunityConfig
import effect.ByteDanceEffectFactory
import java.io.File
import com.daltavia.common.utils.FileUtils
import media.MediaProcessorManager

object BeautyInitializer {
    /**
     * Simple class name of this object, used as the tag for the verbose logs below.
     */
    val TAG: String = javaClass.simpleName

    /**
     * Shared by both providers registered in init, so their events land under the same path prefix
     * and differ only by state.type. The path segment is fixed per callback: onLoad reports
     * destroy, onCreate clear_item, onFocusChanged operate_<result>, onVisibilityChanged init,
     * onPageChanged load_bundle, onError unload_item and onResult load_item.
     */
    private val trackListener = object : StateListener {
        override fun onLoad(state: ProcessorState) {
            ApmSdk.getCache().track("/base/processors/${if (state.type.isBlank()) "unknown" else state.type}/destroy") {
                this["code"] = state.code.toString()
                this["msg"] = state.msg
                // Extras are copied after code and msg in every callback here, so an extras key
                // named code or msg replaces the value set just above.
                state.cloneExtras().forEach { (k, v) ->
                    this[k] = v
                }
            }
        }

        override fun onCreate(state: ProcessorState) {
            ApmSdk.getCache().track("/base/processors/${if (state.type.isBlank()) "unknown" else state.type}/clear_item") {
                this["code"] = state.code.toString()
                this["msg"] = state.msg
                state.cloneExtras().forEach { (k, v) ->
                    this[k] = v
                }
            }
        }

        override fun onFocusChanged(result: Boolean, state: ProcessorState) {
            // result is interpolated as text, giving two distinct paths, operate_true and
            // operate_false.
            ApmSdk.getCache().track("/base/processors/${if (state.type.isBlank()) "unknown" else state.type}/operate_$result") {
                this["code"] = state.code.toString()
                this["msg"] = state.msg
                state.cloneExtras().forEach { (k, v) ->
                    this[k] = v
                }
            }
        }

        override fun onVisibilityChanged(visible: Boolean, state: ProcessorState) {
            ApmSdk.getCache().track("/base/processors/${if (state.type.isBlank()) "unknown" else state.type}/init") {
                // The visible flag is recorded under the key success. The same code, msg and type
                // are also written to the verbose log below.
                this["success"] = visible.toString()
                this["code"] = state.code.toString()
                this["msg"] = state.msg
                state.cloneExtras().forEach { (k, v) ->
                    this[k] = v
                }
            }
            logVerbose(TAG, "onInit :: code = ${state.code} , msg = ${state.msg} , scence_type = ${state.type}")
        }

        override fun onPageChanged(
            type: String, path: String, md5: String, expectedMd5: String, state: ProcessorState
        ) {
            // Both the actual and the expected md5 are recorded side by side, so a mismatch can be
            // read from the event. No comparison is made here.
            ApmSdk.getCache().track("/base/processors/${if (state.type.isBlank()) "unknown" else state.type}/load_bundle") {
                this["type"] = type
                this["path"] = path
                this["md5"] = md5
                this["expected_md5"] = expectedMd5
                this["code"] = state.code.toString()
                this["msg"] = state.msg
                state.cloneExtras().forEach { (k, v) ->
                    this[k] = v
                }
            }
            logVerbose(TAG, "onLoadExtraBundle :: code = ${state.code} , msg = ${state.msg} , scence_type = ${state.type}")
        }

        override fun onError(id: Int, url: String, state: ProcessorState) {
            // Records the same id and url fields as onResult but under unload_item, and sends no
            // monitor report.
            ApmSdk.getCache().track("/base/processors/${if (state.type.isBlank()) "unknown" else state.type}/unload_item") {
                this["id"] = id.toString()
                this["url"] = url
                this["code"] = state.code.toString()
                this["msg"] = state.msg
                state.cloneExtras().forEach { (k, v) ->
                    this[k] = v
                }
            }
        }

        override fun onResult(id: Int, url: String, state: ProcessorState) {
            ApmSdk.getCache().track("/base/processors/${if (state.type.isBlank()) "unknown" else state.type}/load_item") {
                this["id"] = id.toString()
                this["url"] = url
                this["code"] = state.code.toString()
                this["msg"] = state.msg
                state.cloneExtras().forEach { (k, v) ->
                    this[k] = v
                }
            }
            // A second report goes to the scene provider under faceu_monitor with a binary value.
            // It is "0" only when state.code is 0, and "1" for any other code, so -1 and 3 both
            // give "1". The item id is recorded as gift_id, and extras are again copied last.
            ApmSdk.getSceneProvider()
                .trackApmMonitor("faceu_monitor", "load_item_code", if (state.code == 0) "0" else "1") {
                    this["gift_id"] = id.toString()
                    this["code"] = state.code.toString()
                    this["msg"] = state.msg
                    this["scence_type"] = state.type
                    state.cloneExtras().forEach { (key, value) ->
                        this[key] = value
                    }
                }
            logVerbose(TAG, "onLoadItem  :: url = $url , code = ${state.code} , msg = ${state.msg} , scence_type = ${state.type}")
        }
    }

    /**
     * 创建美颜处理器
     */
    fun createByteDanceEffectProcessor(
        context: Context,
        listener: StateListener,
        faceunityConfig: FaceunityConfig?
    ): ServiceFactory = ByteDanceEffectFactory.create(context, listener) {
        // 设置bundle的路径
        assetPath = FaceunityBundleManager.getResourceDir()
        // 设置license
        licenseName =
            faceunityConfig?.licenseName ?: "daltavia_20220607_20230706_me.daltavia_4.3.1.licbag"
        // 设置默认美颜配置
        defaultBeautyModel = BeautyModel(
            "",
            0.0,
            blurLevel = 0.5,
            colorLevel = 0.35,
            redLevel = 0.35,
            sharpen = 0.0,
            lightEye = 0.15,
            enableMakeUp = false,
            eyeEnlargingLevel = 0.0,
            cheekThinLevel = 0.0,
            faceShapeLevel = 0.7,
            faceVLevel = 0.0,
            faceSlimLevel = 0.15,
            chinLevel = 0.0,
            foreHeadLevel = 0.0,
            deformNose = 0.0,
            deformZoomMouth = 0.5,
            whiteTooth = 0.5,
            enableBeauty = true,
        )
    }

    /**
     * 创建AI人像道具处理器
     */
    fun createAiFaceItemProcessor(
        context: Context,
        listener: StateListener,
        faceunityConfig: FaceunityConfig?
    ): ServiceFactory {
        // The face bundle path is relative, with File.separator between "faceunity" and the file
        // name. The human bundle is joined onto FaceunityBundleManager's bundle directory instead.
        return FaceunityProcessor.createWithInit(context, listener) {
            // The human bundle directory comes from the fully qualified manager class in the
            // ui.gift package. The effect factory's asset path comes from the imported manager
            // class instead.
            extraResources = mapOf(
                AiProcessorType.AI_FACE_PROCESSOR to "faceunity${File.separator}ai_face_processor.bundle",
                // AI HUMAN 的地址
                AiProcessorType.AI_HUMAN_PROCESSOR to FileUtils.join(
                    com.daltavia.ui.gift.FaceunityBundleManager.getBundleDir(),
                    "ai_human_processor.bundle",
                ),
            )
            // Only the AI human bundle has an md5 to check against, taken from the
            // FaceunityProcessor.version entry. A missing config at any level leaves it null as
            // well.
            ai_face_bundle_md5 = null
            // The md5 is looked up with FaceunityProcessor.version as the key, so config entries
            // for other versions are never consulted.
            ai_human_bundle_md5 =
                faceunityConfig?.configs?.get(FaceunityProcessor.version)?.ai_human_assets_bundle_md5
        }
    }

    fun init(context: Context) {
        // The two registrations below go to MediaProcessorManager, which is initialized here first
        // with the same context.
        MediaProcessorManager.initialize(context)
        val gConfig = GlobalConfigHolder.getV3ModuleConfig()
        // android_module_config may be null. Then both factories get a null sub-config and use
        // their own fallbacks: the built-in license name for the effect processor and no md5 for
        // the human bundle.
        val faceunityConfig = gConfig.android_module_config
        // The AI face item provider is registered before the effect provider, and both get
        // trackListener. Each reads a different sub-config of the same module config.
        MediaProcessorManager.registerProcessorProvider(
            createAiFaceItemProcessor(
                context,
                trackListener,
                faceunityConfig?.faceunity
            )
        )
        MediaProcessorManager.registerProcessorProvider(
            createByteDanceEffectProcessor(
                context,
                trackListener,
                faceunityConfig?.bytedance
            )
        )
    }
}
