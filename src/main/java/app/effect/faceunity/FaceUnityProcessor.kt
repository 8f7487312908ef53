/*
 * Applies face beautification and sticker props from the FaceUnity SDK to camera frames, and
 * builds the processor that does this. The factory class registers the SDK license from assets,
 * reports the registration outcome to a StateListener and to APM tracking, and opens the SDK's
 * core file log. Its create method returns a new FaceUnityProcessor for feature requests. That
 * processor configures the AI face kit and a default FaceBeauty when it is built. Render calls run
 * on the caller's thread, while prop loads and unloads queue on one private worker thread and
 * report back through the StateListener.
 */
package app.effect.faceunity

import com.faceunity.core.entity.FUBundleData
import com.faceunity.core.entity.FURenderInputData
import com.faceunity.core.enumeration.CameraFacingEnum
import com.faceunity.core.enumeration.FUAITypeEnum
import com.faceunity.core.enumeration.FUExternalInputEnum
import com.faceunity.core.enumeration.FUInputBufferEnum
import com.faceunity.core.enumeration.FUInputTextureEnum
import com.faceunity.core.enumeration.FUTransformMatrixEnum
import com.faceunity.core.faceunity.FUAIKit
import com.faceunity.core.faceunity.FURenderKit
import com.faceunity.core.model.facebeauty.FaceBeauty
import com.faceunity.core.model.prop.sticker.Sticker
import com.faceunity.wrapper.faceunity
import com.daltavia.base.media.processor.beauty.BeautyModel
import beauty.BeautyModelListener
import beauty.BeautyParamProcessor
import beauty.BeautyProcessor
import beauty.processor.ProcessorConfig
import ai.AiProcessorType
import app.processor.ProcessorOutput
import app.processor.ProcessorState
import app.processor.StateListener
import digest.Md5Verifier
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import android.content.Context
import app.apm.ApmSdk
import app.logfile.LogFiles
import app.media.processor.ServiceFactory
import app.processor.Renderer
import com.faceunity.core.callback.OperateCallback
import com.faceunity.core.faceunity.FURenderManager
import com.faceunity.core.utils.FULogger
import java.util.Date
import dates.format

/**处理faceu渲染
 *
 */
class FaceUnityProcessor(
    private var listener: StateListener?,
    private val config: ProcessorConfig
) : FaceunityFeature, BeautyModelListener {

    private val tag = FaceUnityProcessor::class.java.simpleName

    /**
     * Every worker thread is named "FaceuEffectThread", so log lines that print the thread name
     * can tell queued prop work apart from render calls.
     */
    private val threadFactory = ThreadFactory { createEffectThread(it) }

    /**
     * A single-thread executor runs load, unload and remove-all tasks one at a time in submission
     * order. It is set to null in destroy, and each later execute call is then skipped by the safe
     * call.
     */
    private var executor: ExecutorService? = Executors.newSingleThreadExecutor(threadFactory)

    /**
     * This is a frame counter used only in render log lines. It rises by one per rendered frame
     * and is reset by destroy.
     */
    @Volatile
    private var renderIndex = 1

    override fun getName(): String = FaceunityProcessor.sdkName


    private val renderKit: FURenderKit = FURenderKit.getInstance()
    /**
     * Holds the beauty parameters and passes this processor as listener, so parameter changes
     * arrive in onBeautyChanged. It is exposed through settings.
     */
    private val beautyState: BeautyParamProcessor

    init {
        // AI bundles are loaded before the face processor settings below are applied, and they are
        // loaded again on each prop load in case they were missing here.
        initAiProcessors()
        val faceProcessor = FUAIKit.getInstance()
        faceProcessor.faceProcessorSetFaceLandmarkQuality(1)
        faceProcessor.setMaxFaces(4)
        // If the config gives no model, a built-in fallback is used. Fields not named in that
        // fallback keep BeautyModel's own defaults.
        var beautyModel = config.defaultBeautyModel
        if (beautyModel == null) {
            beautyModel = BeautyModel(
                filterLevel = 0.4,
                enableHeavyBlur = false,
                blurLevel = 1.0,
                colorLevel = 0.7,
                faceShape = 2,
                faceShapeLevel = 0.7,
                eyeEnlargingLevel = 0.7,
                cheekThinLevel = 0.7
            )
        }
        // Only some intensities come from the model. Red, eye spacing, nose, mouth, teeth and
        // similar values are fixed here, and onBeautyChanged never touches them, so they keep
        // these values for the processor's lifetime.
        val recommendFaceBeauty =
            FaceBeauty(FUBundleData("graphics/face_beautification.bundle", "face_beautification.bundle")).apply {
                enable = true
                filterName = beautyModel.filterName
                filterIntensity = beautyModel.filterLevel.toDouble()
                enableHeavyBlur = beautyModel.enableHeavyBlur
                blurType = 2
                blurIntensity = (6 * beautyModel.blurLevel).toDouble()
                colorIntensity = beautyModel.colorLevel.toDouble()
                redIntensity = 0.5
                faceShape = beautyModel.faceShape
                faceShapeIntensity = beautyModel.faceShapeLevel.toDouble()
                forHeadIntensity = beautyModel.foreHeadLevel.toDouble()
                eyeEnlargingIntensity = beautyModel.eyeEnlargingLevel.toDouble()
                canthusIntensity = 0.0 //开眼角
                eyeSpaceIntensity = 0.5 //眼睛间距
                eyeRotateIntensity = 0.5 //眼睛角度
                removePouchIntensity = 0.0 //去眼袋
                eyeBrightIntensity = 0.0 //亮眼
                cheekThinningIntensity = beautyModel.cheekThinLevel.toDouble()
                cheekSmallIntensity = 0.0
                cheekVIntensity = 0.0 //下巴瘦脸
                cheekNarrowIntensity = 0.0 //窄脸
                philtrumIntensity = 0.5 //人中
                noseIntensity = 0.0 //鼻子
                longNoseIntensity = 0.5 //长鼻
                toothIntensity = 0.7 //牙齿美白
                smileIntensity = 0.0 //微笑嘴角
                mouthIntensity = 0.5 //嘴巴
                chinIntensity = beautyModel.chinLevel.toDouble()
                nonSkinBlurIntensity = 0.5
            }
        // Installing the beauty on the render kit before beautyState exists means the first frame
        // is already beautified with the initial model.
        renderKit.faceBeauty = recommendFaceBeauty
        //美颜
        beautyState = BeautyParamProcessor(
            syncEnabled = false,
            processorName = getName(),
            defaultModel = beautyModel,
            listener = this
        )
    }

    /**
     * The removal is queued behind any pending load, so a sticker loaded earlier is also cleared.
     * The listener hears onCreate only after the removal runs.
     */
    fun unloadAllItems() {
        FaceUnityHolder.processor.debug(tag, "unLoadAllItem ::")
        executor?.execute {
            removeAllProps()
        }
    }

    /**
     * The unload runs later on the worker thread, and its outcome arrives through the listener
     * rather than as a return value.
     */
    override fun destroyItem(id: Int, url: String?) {
        executor?.execute {
            executeUnloadItem(id, url)
        }
    }

    /**
     * Renders one camera frame synchronously on the calling thread. The result comes back as an
     * output texture id plus, because buffer return is enabled, the processed NV21 bytes.
     */
    override fun renderNv21Image(
        buffer: ByteArray,
        width: Int,
        height: Int,
        rotation: Int,
        textureId: Int,
        timestamp: Long,
        flip: Boolean
    ): ProcessorOutput {
        // The frame is given to the SDK both as an NV21 byte buffer and as an external OES texture
        // id, describing the same image.
        val input = FURenderInputData(width, height)
        input.imageBuffer = FURenderInputData.FUImageBuffer(
            FUInputBufferEnum.FU_FORMAT_NV21_BUFFER, buffer
        )
        input.texture = FURenderInputData.FUTexture(
            FUInputTextureEnum.FU_ADM_FLAG_EXTERNAL_OES_TEXTURE, textureId
        )
        val renderConfig = input.renderConfig
        renderConfig.isNeedBufferReturn = true
        renderConfig.externalInputType = FUExternalInputEnum.EXTERNAL_INPUT_TYPE_CAMERA
        // One rotation value sets both the input and the device orientation. The camera is always
        // treated as front-facing, whatever camera produced the frame.
        renderConfig.inputOrientation = rotation
        renderConfig.deviceOrientation = rotation
        renderConfig.cameraFacing = CameraFacingEnum.CAMERA_FRONT
        // With flip true, both input matrices are CCROT90 and the output is CCROT270. With flip
        // false, the inputs are CCROT90_FLIPVERTICAL and the output is CCROT90.
        renderConfig.inputTextureMatrix =
            if (flip) FUTransformMatrixEnum.CCROT90 else FUTransformMatrixEnum.CCROT90_FLIPVERTICAL
        renderConfig.inputBufferMatrix =
            if (flip) FUTransformMatrixEnum.CCROT90 else FUTransformMatrixEnum.CCROT90_FLIPVERTICAL
        renderConfig.outputMatrix =
            if (flip) FUTransformMatrixEnum.CCROT270 else FUTransformMatrixEnum.CCROT90
        renderConfig.isOutputMatrixEnable = true
        val out = renderKit.renderWithInput(input)
        // Elvis binds tighter than the comparison, so a missing texture counts as id 0. Either 0
        // or a negative id is logged as an error together with the native status.
        if (out.texture?.texId ?: 0 <= 0) {
            FaceUnityHolder.processor.error(
                tag, "renderNv21Image[" +
                        "${Thread.currentThread().name}] :: index = $renderIndex, " +
                        "size = $width x $height, in-texId = $textureId, " +
                        "out-texId = ${out.texture?.texId}, rotation = $rotation, status = $statusString"
            )
        } else {
            FaceUnityHolder.processor.trace(
                tag, "renderNv21Image[" +
                        "${Thread.currentThread().name}] :: index = $renderIndex, " +
                        "size = $width x $height, in-texId = $textureId, " +
                        "out-texId = ${out.texture?.texId}, rotation = $rotation, status = $statusString"
            )
        }
        // The counter rises even for failed frames, so it counts render calls rather than
        // successful outputs.
        renderIndex++
        return ProcessorOutput(
            texId = out.texture?.texId ?: 0,
            bytes = out.image?.buffer,
            rotation = rotation
        )
    }

    /**
     * After this call the instance cannot process queued work, because its executor is gone. A new
     * processor has to come from the factory.
     */
    override fun destroy() {
        FaceUnityHolder.processor.debug(tag, "destroy ::")
        // shutdownNow drops queued load and unload tasks, so they do not run after the release
        // calls below.
        executor?.shutdownNow()
        executor = null
        renderIndex = 0
        renderKit.release()
        FUAIKit.getInstance().releaseAllAIProcessor()
        listener?.onLoad(ProcessorState(getName()))
    }

    /**
     * Stickers are tagged with their id as the bundle name, so matching the name against the id
     * string finds every prop that was loaded for that id.
     */
    private fun executeUnloadItem(id: Int, url: String?) {
        FaceUnityHolder.processor.debug(
            tag,
            "unLoadItem :: all items = ${renderKit.propContainer.allProp.joinToString(
                transform = {
                    it.controlBundle.name
                }
            )}"
        )
        val propContainer = renderKit.propContainer
        val props = propContainer.allProp.filter {
            "${it.controlBundle.name}" == "$id"
        }.toList()
        // When nothing matches, error 302 goes to onError and nothing is removed.
        if (props.isNullOrEmpty()) {
            listener?.onError(id, url ?: "", ProcessorState(getName(), 302))
            FaceUnityHolder.processor.warn(tag, "unLoadItem :: unable to find prop for id $id")
        } else {
            // Each matching prop is removed separately, and each one produces its own onError call
            // with code 0 on success or 301 on failure.
            props.forEach { prop ->
                val success = propContainer.removeProp(prop)
                val error: Int = if (success) {
                    0
                } else {
                    301
                }
                listener?.onError(id, url ?: "", ProcessorState(getName(), error))
                FaceUnityHolder.processor.debug(
                    tag,
                    "unLoadItem :: " + "remove prop ${prop.controlBundle.path}(id=${prop.controlBundle.name}), success = $success"
                )
            }
        }
    }

    /**
     * Clears all props at once, then signals onCreate with a state that carries only the processor
     * name.
     */
    private fun removeAllProps() {
        renderKit.propContainer.removeAllProp()
        listener?.onCreate(ProcessorState(getName()))
    }

    /**
     * The load only queues work and returns 100 at once. The real outcome arrives later through
     * the listener's onResult.
     */
    override fun loadItem(id: Int, url: String): Int {
        executor?.execute {
            executeLoadItem(url, id)
        }
        return 100
    }

    override val settings: BeautyProcessor get() = beautyState

    /**
     * Copies only the user-adjustable fields onto the current FaceBeauty. If the render kit has no
     * beauty set, every safe call does nothing.
     */
    override fun onBeautyChanged(beautyModel: BeautyModel) {
        FaceUnityHolder.processor.verbose(
            tag, "onBeautyParamChanged :: params = $beautyModel"
        )
        renderKit.faceBeauty?.filterName = beautyModel.filterName
        renderKit.faceBeauty?.filterIntensity = beautyModel.filterLevel.toDouble()
        renderKit.faceBeauty?.enableHeavyBlur = beautyModel.enableHeavyBlur
        // User changes scale blur by 6, as init does, so a model blurLevel of 1.0 becomes
        // intensity 6.0 both at start and after a change.
        renderKit.faceBeauty?.blurIntensity = (6 * beautyModel.blurLevel).toDouble()
        renderKit.faceBeauty?.colorIntensity = beautyModel.colorLevel.toDouble()
        renderKit.faceBeauty?.faceShape = beautyModel.faceShape
        renderKit.faceBeauty?.faceShapeIntensity = beautyModel.faceShapeLevel.toDouble()
        renderKit.faceBeauty?.cheekThinningIntensity = beautyModel.cheekThinLevel.toDouble()
        renderKit.faceBeauty?.eyeEnlargingIntensity = beautyModel.eyeEnlargingLevel.toDouble()
        renderKit.faceBeauty?.chinIntensity = beautyModel.chinLevel.toDouble()
        renderKit.faceBeauty?.forHeadIntensity = beautyModel.foreHeadLevel.toDouble()
    }

    /**
     * Returns the bundle names of all loaded props, which for stickers loaded here are their ids
     * as text.
     */
    override fun getLabels(): List<String> =
        renderKit.propContainer.allProp.map { it.controlBundle.name }

    private fun executeLoadItem(url: String, id: Int) {
        // The AI bundles are re-checked on every load. Bundles already loaded return quickly
        // through the isAIProcessorLoaded branch.
        val success = initAiProcessors()
        // The sticker's bundle name is the id, which is what getLabels and the unload matching
        // rely on.
        val newProp = Sticker(FUBundleData(url, "$id"))
        val currentProps = renderKit.propContainer.allProp.filter {
            "${it.controlBundle.name}" == "$id"
        }.toList()
        // Despite its name, this flag holds the result of adding the prop. It stays true when a
        // prop with the same id already exists, because that prop is kept and not replaced.
        var removed = true
        if (currentProps.isNullOrEmpty()) {
            removed = renderKit.propContainer.addProp(newProp)
        }
        // AI failure takes priority. For example, a missing face bundle reports 401 even if the
        // sticker was added, and 201 is used only when the AI load succeeded but the add failed.
        val error: Int = when {
            !success -> 401
            !removed -> 201
            else -> 0
        }
        listener?.onResult(id, url, ProcessorState(getName(), error))
        FaceUnityHolder.processor.info(
            tag,
            "loadItem :: id = $id, url = $url, " + "current = ${renderKit.propContainer.allProp.joinToString(
                transform = {
                    it.controlBundle.path
                }
            )}, success = $removed"
        )
    }

    /**
     * Queries the native SDK each time it is read, so every log line shows the error and tracking
     * state at that moment.
     */
    val statusString: String
        get() = "sys(${faceunity.fuGetSystemError()}), gl(${faceunity.fuCheckGLError()}), tracking(${faceunity.fuIsTracking()})"

    /**
     * 加载ai模型
     * @return Boolean
     */
    fun initAiProcessors(): Boolean {
        // The face processor counts as loaded only when the extras map is non-empty, contains a
        // face path, and that bundle loads and passes its md5 check.
        val extras = config.extraResources
        val noExtras = config.extraResources.isEmpty()
        var faceLoaded = true
        val facePath = extras[AiProcessorType.AI_FACE_PROCESSOR]
        if (facePath == null || noExtras || !loadExtraBundle(
                facePath,
                FUAITypeEnum.FUAITYPE_FACEPROCESSOR,
                config.ai_face_bundle_md5
            )
        ) {
            faceLoaded = false
        }
        //全身ai先不管
        val humanPath = extras[AiProcessorType.AI_HUMAN_PROCESSOR]
        // The human processor is loaded when a path is given, but its result does not affect the
        // return value.
        if (humanPath != null) {
            loadExtraBundle(humanPath, FUAITypeEnum.FUAITYPE_HUMAN_PROCESSOR, config.ai_human_bundle_md5)
        }
        return faceLoaded
    }

    /**
     * Returns true only if the AI type is loaded when the method ends. A listener callback is sent
     * only for a fresh load attempt or an exception, not for a skipped, unverified or
     * already-loaded bundle.
     */
    fun loadExtraBundle(
        path: String,
        type: FUAITypeEnum,
        md5: String?
    ): Boolean {
        var loaded = false
        try {
            //绝对路径时需要文件已存在
            if (path.startsWith("/") && !File(path).exists()) {
                // An absolute path that does not exist yet returns false quietly, so a later call,
                // such as from the next prop load, can retry once the file is present.
                FaceUnityHolder.processor.debug(
                    tag,
                    "loadExtraBundle :: type = $type, bundle not downloaded yet!",
                    true
                )
            } else {
                val fileMd5 = Md5Verifier.md5Of(File(path))
                // A null or empty expected md5 skips verification. Otherwise the file's md5 must
                // match exactly.
                val pass = md5.isNullOrEmpty() || (fileMd5 == md5)
                when {
                    !pass -> {
                        FaceUnityHolder.processor.debug(
                            tag,
                            "loadExtraBundle :: type = $type, " +
                                " md5 = $md5   fileMd5 = $fileMd5, " +
                                " not verifyMd5 yet!", true
                        )
                    }
                    // The already-loaded check comes after the md5 check, so a changed file with a
                    // mismatched hash is refused even if an older copy is already loaded.
                    FUAIKit.getInstance().isAIProcessorLoaded(type) -> {
                        FaceUnityHolder.processor.debug(
                            tag, "loadExtraBundle :: type = $type, already load"
                        )
                        loaded = true
                    }
                    else -> {
                        // The load call's own result is not used. Success is read back from
                        // isAIProcessorLoaded, and failure is reported as 403.
                        FUAIKit.getInstance().loadAIProcessor(path, type)
                        loaded = FUAIKit.getInstance().isAIProcessorLoaded(type)
                        val error: Int = if (loaded) {
                            0
                        } else {
                            403
                        }
                        FaceUnityHolder.processor.notice(
                            tag,
                            "loadExtraBundle :: type = $type, path = $path, " +
                                "md5 = $md5, " +
                                "fileMd5 = $fileMd5, " + "success = $loaded", true
                        )
                        // onPageChanged carries the AI type name, the path, both hashes, and a
                        // state with code 0 or 403 plus a short failure message.
                        listener?.onPageChanged(
                            "$type",
                            path,
                            fileMd5 ?: "",
                            md5 ?: "",
                            ProcessorState(getName(), error, if (error != 0) "load failed" else "")
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception during hashing or loading becomes false, and the listener receives
            // code 1 with the exception message.
            loaded = false
            FaceUnityHolder.processor.info(
                tag, "loadExtraBundle :: type = $type failed, exp = ${e.message}", true
            )
            e.printStackTrace()
            listener?.onPageChanged(
                type.toString(),
                path,
                "",
                md5 ?: "",
                ProcessorState(getName(), 1, e.message ?: "")
            )
        }
        return loaded
    }

    private fun createEffectThread(r: Runnable?): Thread = Thread(r, "FaceuEffectThread")
}

/**
 * Constructed only through the companion functions. Each instance registers the SDK license once
 * and then acts as a ServiceFactory that hands out render processors sharing its callback and
 * config.
 */
class FaceunityProcessor private constructor(context: Context, private val callback: StateListener?, private val config: ProcessorConfig) : ServiceFactory {

    private val tag = FaceunityProcessor::class.java.simpleName

    init {
        // The license is read fully from app assets into bytes before registration. A missing
        // asset throws from this constructor.
        val faceunityLic = context.assets.open("faceunity/faceunity_20210513.lic").use { inputStream ->  inputStream.readBytes() }
        FURenderManager.registerFURender(context, faceunityLic, object : OperateCallback {
            override fun onFail(code: Int, msg: String) {
                FaceUnityHolder.processor.i(tag, "faceunityOperate :: onFail : code = $code, msg = $msg", true)
                // Both callbacks forward the SDK code and message through onVisibilityChanged,
                // with false for failure and true for success.
                callback?.onVisibilityChanged(false, ProcessorState(sdkName, code, msg))
                ApmSdk.getCache().track("/base/media/processor/faceunity/operate") {
                    this["success"] = "false"
                    this["code"] = code.toString()
                    this["msg"] = msg
                }

                // Failures with code 10000 go under "effect_init_code", and all other failures
                // under "load_item_code". The value is "1" for failure, and success uses "0".
                ApmSdk.getSceneProvider().trackApmMonitor("faceu_monitor", if (code == 10000) "effect_init_code" else "load_item_code", "1") {
                    this["msg"] = msg
                    this["scene"] = "fu"
                }
            }

            override fun onSuccess(code: Int, msg: String) {
                FaceUnityHolder.processor.f(tag, "faceunityOperate :: onSuccess : code = $code, msg = $msg", true)
                callback?.onVisibilityChanged(true, ProcessorState(sdkName, code, msg))
                ApmSdk.getCache().track("/base/media/processor/faceunity/operate") {
                    this["success"] = "true"
                    this["code"] = code.toString()
                    this["msg"] = msg
                }

                // Success codes map 200 to "effect_init_code" and 202 to "load_item_code". Any
                // other code is tracked under "unkown".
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

        // Logging is set up after the license registration call, so the SDK log levels and file
        // take effect only from that point.
        initLog(context)
    }

    companion object {
        val sdkName: String get() = "faceunity"
        val version: String get() = "8.1.0"

        /**
         * 创建Faceunity推流效果处理器 [ServiceFactory] 实例
         */
        fun createWithInit(context: Context, callback: StateListener?, init: ProcessorConfig.() -> Unit): FaceunityProcessor {
            // The config starts from defaultBeautyModel and then the init lambda runs, so the
            // caller can still replace the model or set extra resources.
            val config = ProcessorConfig(defaultBeautyModel = defaultBeautyModel()).also(init)
            return create(context, callback, config)
        }

        /**
         * 创建Faceunity推流效果处理器 [ServiceFactory]
         */
        fun create(context: Context, callback: StateListener?, config: ProcessorConfig?): FaceunityProcessor {
            // A null config becomes a fresh ProcessorConfig, whose beauty model decides whether
            // FaceUnityProcessor falls back to its own built-in model.
            return FaceunityProcessor(context, callback, config ?: ProcessorConfig())
        }

        /**
         * 默认[BeautyModel]初始属性
         */
        fun defaultBeautyModel(): BeautyModel {
            // Only the listed fields differ from BeautyModel's defaults. For example, blurLevel
            // 0.6 becomes blur intensity 3.6 after the processor's multiply by 6.
            return BeautyModel(
                    enableHeavyBlur = false,
                    redLevel = 0.8,
                    blurLevel = 0.6,
                    faceShape = 2,
                    whiteTooth = 0.1,
                    colorLevel = 0.2,
                    deformNose = 0.1
            )
        }
    }

    override fun <T : Renderer> create(type: Class<T>): Renderer? {
        // This matches when the requested type is FaceunityFeature or one of its supertypes, for
        // example Renderer. Each matching call builds a new processor with its own worker thread.
        return if (type.isAssignableFrom(FaceunityFeature::class.java)) {
            FaceUnityProcessor(callback, config)
        } else {
            null
        }
    }

    /**
     * Sets the kit and core log levels to INFO, then routes core logs to a file named by the
     * current date inside the "faceunity" log directory.
     */
    private fun initLog(context: Context) {
        FURenderManager.setKitDebug(FULogger.LogLevel.INFO)
        FURenderManager.setCoreDebug(FULogger.LogLevel.INFO)
        val fuLogFilePath = LogFiles.getLogFile(context, "faceunity")
        //插入core 日志
        val fuLogFile = File(fuLogFilePath, "${Date().format("yyyy-MM-dd")}.log")
        // The second argument works out to 20,971,520 (20 MiB).
        faceunity.fuOpenFileLog(fuLogFile.absolutePath, 20 * 1024 * 1024, 3)
        FaceUnityHolder.processor.d(tag, "enableLog :: ${fuLogFile.absolutePath}")
    }
}
