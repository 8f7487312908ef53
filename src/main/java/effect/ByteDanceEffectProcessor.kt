/*
 * Runs beauty and sticker effects on camera frames through the effect SDK's EffectManager. The
 * first renderNv21Image call builds the manager, applies the current beauty model and then opens
 * initLatch. Sticker loads and unloads run on a single background executor, and load tasks wait on
 * that latch. Beauty settings flow from settings, which calls back onBeautyChanged, into
 * compose-node intensities. Results reach the StateListener as ProcessorState codes, and destroy
 * shuts the executor and releases the manager and textures.
 */
package effect

import android.content.Context
import android.os.Build
import android.os.SystemClock
import app.apm.ApmSdk
import app.processor.ProcessorOutput
import app.processor.ProcessorState
import app.processor.StateListener
import beauty.BeautyModelListener
import beauty.BeautyParamProcessor
import beauty.BeautyProcessor
import beauty.processor.ProcessorConfig
import com.bytedance.labcv.core.Config
import com.bytedance.labcv.core.effect.EffectManager
import com.bytedance.labcv.core.effect.EffectResourceHelper
import com.bytedance.labcv.core.license.EffectLicenseHelper
import com.bytedance.labcv.core.util.ImageUtil
import com.bytedance.labcv.effectsdk.BytedEffectConstants
import com.bytedance.labcv.effectsdk.RenderManager
import com.daltavia.base.media.processor.beauty.BeautyModel
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory

class ByteDanceEffectProcessor(
        private val context: Context,
        private val listener: StateListener?,
        private val config: ProcessorConfig
) : EffectProcessor, BeautyModelListener {

    companion object {
        /**
         * Records which compose-node set onBeautyChanged applied last, so the node list is
         * replaced only when beauty is switched on or off.
         */
        private const val STATUS_IDLE = 0
        private const val STATUS_BEAUTY_OFF = 1
        private const val STATUS_BEAUTY_ON = 2

        /**
         * This name is sent in every ProcessorState and is returned by getName.
         */
        val name = "bytedance"
    }

    private val TAG = ByteDanceEffectProcessor::class.java.simpleName

    /**
     * Stays false until initEffectManager runs; start resets it, so the next frame builds a new
     * EffectManager.
     */
    private var initialized = false
    private var effectManager: EffectManager? = null
    private var imageUtil = ImageUtil()

    private var beautySetUpStatus = STATUS_IDLE

    /**
     * Holds loaded sticker paths keyed by the item id as a string; getLabels returns these keys.
     */
    private var stickersMap = HashMap<String, String>()
    /**
     * initEffectManager opens this latch once; as a one-shot latch it stays open even after start
     * resets initialized.
     */
    private val initLatch = java.util.concurrent.CountDownLatch(1)

    private val threadFactory = ThreadFactory { r -> Thread(r, "ByteDanceEffectThread") }
    /**
     * One thread runs all load and unload tasks in the order they are submitted. The field is null
     * after destroy, so later tasks are skipped without any report.
     */
    private var executor: ExecutorService? = Executors.newSingleThreadExecutor(threadFactory)

    /**
     * Passes this as the listener so parameter changes reach onBeautyChanged; the literal model is
     * used only when the config has no default.
     */
    override val settings: BeautyProcessor = BeautyParamProcessor(true, name, config.defaultBeautyModel
            ?: BeautyModel("", 0.0, false, 0.5, 0.0, 0.35, 0, 0.0, 0.35, 0.0, 0.0, 0.15, false, 0.0, 0.0, 0.7,
                    0.0, 0.15, 0.0, 0.0, 0.0, 0.5, 0.5, true), this)

    override fun start() {
        EffectLogHolder.logger.verbose(TAG, "reset ::")
        // Clearing the flag makes the next renderNv21Image call create and initialize a fresh
        // EffectManager.
        initialized = false
        imageUtil.release()
    }

    override fun stop() {
        EffectLogHolder.logger.debug(TAG, "destroyAllItem ::")
        // The task queues behind pending loads, so stickers loaded earlier are included in the
        // removal.
        executor?.execute {
            effectManager?.removeComposeNodesSticker(stickersMap.values.toTypedArray())
            stickersMap.clear()
            listener?.onCreate(ProcessorState(name))
        }
    }

    override fun destroyItem(id: Int, url: String?) {
        EffectLogHolder.logger.debug(TAG, "destroyItem :: id = $id  url = $url")
        executor?.execute {
            // Only ids recorded by loadItem are found here; an unknown id falls through to removal
            // by url.
            val itemPath = stickersMap[id.toString()]
            if (itemPath != null) {
                // ret is null when no manager exists; that counts as non-zero, giving code 301
                // with "null" in extras.
                val ret = effectManager?.removeComposeNodesSticker(arrayOf(itemPath))
                // The entry is dropped whatever ret is, so a failed removal is not retried by id.
                stickersMap.remove(id.toString())
                listener?.onError(id, url ?: "", ProcessorState(name,
                        code = if (ret == 0) 0 else 301,
                        msg = if (ret == 0) "" else "unload item failed by id",
                        extras = hashMapOf("ret" to ret.toString())))
            } else {
                // When the id was never recorded, removal falls back to the given url; code stays
                // 0 here and only msg reflects a non-zero ret.
                val ret = effectManager?.removeComposeNodesSticker(arrayOf(url))
                listener?.onError(id, url ?: "", ProcessorState(name,
                        code = 0,
                        msg = if (ret == 0) "" else "unload item failed by url",
                        extras = hashMapOf("ret" to ret.toString())))
            }
        }
    }

    /**
     * 执行美颜特效并返回 texId
     **/
    override fun renderNv21Image(buffer: ByteArray, width: Int, height: Int, rotation: Int, inputTexId: Int, timestamp: Long,
                                 isFrontCamera: Boolean): ProcessorOutput {
        val start = SystemClock.elapsedRealtime()
        // Creates the manager on the first frame after construction or start; on later frames the
        // call returns at once.
        initEffectManager()
        // The OES camera texture is converted into a 2D texture for the SDK, with the flip chosen
        // only by isFrontCamera.
        val transition = ImageUtil.Transition().flip(false, isFrontCamera)
        val transferTextureToTexture = imageUtil.transferTextureToTexture(inputTexId, BytedEffectConstants.TextureFormat.Texture_Oes,
                BytedEffectConstants.TextureFormat.Texure2D, width, height, transition)
        // Allocates the output texture at the frame size; the SDK writes the processed frame into
        // it.
        val outputTexId = imageUtil.prepareTexture(width, height)
        // Any rotation other than 90, 180 or 270, for example 45 or -90, is treated as no
        // rotation.
        val orientation = when (rotation) {
            90 -> BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_90
            180 -> BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_180
            270 -> BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_270
            else -> BytedEffectConstants.Rotation.CLOCKWISE_ROTATE_0
        }
        // The SDK gets System.nanoTime() rather than the caller's timestamp. ret is null when no
        // manager exists, and that takes the error branch.
        val ret = effectManager?.process(transferTextureToTexture, outputTexId, width, height, orientation, System.nanoTime())
        if (ret != true) {
            EffectLogHolder.logger.error(TAG, "renderNv21Image[${Thread.currentThread().name}] :: ret = $ret, " +
                    "inputTextId = $inputTexId, outTextId = $outputTexId, size = $width x $height rotation = $orientation, cost = ${SystemClock.elapsedRealtime() - start}")
        } else {
            EffectLogHolder.logger.c(TAG, "renderNv21Image[${Thread.currentThread().name}] :: ret = $ret, " +
                    "inputTextId = $inputTexId, outTextId = $outputTexId, size = $width x $height rotation = $orientation, cost = ${SystemClock.elapsedRealtime() - start}")
        }
        // Returns the processed texture, with the input buffer and rotation passed through
        // unchanged.
        return ProcessorOutput(outputTexId, false, buffer, rotation)
    }

    override fun destroy() {
        EffectLogHolder.logger.verbose(TAG, "destroy ::")
        // Tasks already queued still run after shutdown; any execute call after this is skipped
        // because the field is null.
        executor?.shutdown()
        executor = null
        // The field is cleared before destroy, so any later effectManager?. call does nothing
        // instead of touching a destroyed manager.
        val preTempObj = effectManager
        effectManager = null
        imageUtil.release()
        preTempObj?.destroy()
        listener?.onLoad(ProcessorState(name))
    }

    /**
     * Returns 0 at once; the real result arrives later through listener.onResult.
     */
    override fun loadItem(id: Int, url: String): Int {
        executor?.execute {
            // Blocks the executor thread until the first frame has initialized the manager and
            // applied default beauty.
            initLatch.await()
            EffectLogHolder.logger.verbose(TAG, "loadItem :: id = $id  url = $url")
            if (url.isNotEmpty()) {
                // 100 stands for a missing manager, for example after destroy, and any non-zero
                // ret gives code 201. The url is recorded even when the load fails, so destroyItem
                // can still remove it by id.
                val ret = effectManager?.appendComposeNodesSticker(arrayOf(url)) ?: 100
                stickersMap[id.toString()] = url
                listener?.onResult(id, url, ProcessorState(name,
                        code = if (ret == 0) 0 else 201,
                        msg = if (ret == 0) "" else "load item failed",
                        extras = hashMapOf("ret" to ret.toString())))
            } else {
                listener?.onResult(id, url, ProcessorState(name,
                        code = 202, msg = "url not exist"))
            }
        }
        return 0
    }

    override fun onBeautyChanged(beautyModel: BeautyModel) {
        // Changes made before the first frame are ignored; initEffectManager applies the current
        // model once the manager exists.
        if (!initialized) {
            return
        }
        EffectLogHolder.logger.info(TAG, "onBeautyParamChanged :: beautySetUpStatus = $beautySetUpStatus  it.enableBeauty = ${beautyModel.enableBeauty}")
        if (!beautyModel.enableBeauty) {
            // setComposeNodes replaces the whole node list, so it runs only on a switch. For
            // example, from IDLE an enabled model sets the three nodes and status ON; a second
            // enabled call only updates intensities.
            if (beautySetUpStatus != STATUS_BEAUTY_OFF) {
                effectManager?.setComposeNodes(arrayOf())
            }
            beautySetUpStatus = STATUS_BEAUTY_OFF
        } else {
            if (beautySetUpStatus != STATUS_BEAUTY_ON) {
                effectManager?.setComposeNodes(arrayOf("beauty_Android_lite", "beauty_4Items",
                        "reshape_lite"))
                beautySetUpStatus = STATUS_BEAUTY_ON
            }
        }
        // Intensities are pushed on every call, even while beauty is off and the node list is
        // empty.
        effectManager?.updateComposerNodeIntensity("beauty_Android_lite", "smooth",
                beautyModel.blurLevel.toFloat())
        effectManager?.updateComposerNodeIntensity("beauty_Android_lite", "whiten",
                beautyModel.colorLevel.toFloat())
        effectManager?.updateComposerNodeIntensity("reshape_lite", "Internal_Deform_Eye",
                beautyModel.eyeEnlargingLevel.toFloat())
        effectManager?.updateComposerNodeIntensity("beauty_Android_lite", "sharp",
                beautyModel.sharpen.toFloat())
        effectManager?.updateComposerNodeIntensity("reshape_lite",
                "Internal_Deform_Overall", beautyModel.cheekThinLevel.toFloat())
        effectManager?.updateComposerNodeIntensity("reshape_lite",
                "Internal_Deform_Forehead", beautyModel.hairLine.toFloat())
        effectManager?.updateComposerNodeIntensity("reshape_lite",
                "Internal_Deform_Zoom_Jawbone", beautyModel.chinLevel.toFloat())
        effectManager?.updateComposerNodeIntensity("reshape_lite",
                "Internal_Deform_Nose", beautyModel.deformNose.toFloat())
        effectManager?.updateComposerNodeIntensity("reshape_lite",
                "Internal_Deform_ZoomMouth", beautyModel.deformZoomMouth.toFloat())

        effectManager?.updateComposerNodeIntensity("beauty_4Items", "BEF_BEAUTY_BRIGHTEN_EYE",
                beautyModel.lightEye.toFloat())
        effectManager?.updateComposerNodeIntensity("beauty_4Items", "BEF_BEAUTY_WHITEN_TEETH",
                beautyModel.whiteTooth.toFloat())
        effectManager?.updateComposerNodeIntensity("beauty_4Items", "BEF_BEAUTY_REMOVE_POUCH",
                beautyModel.removePouch.toFloat())
        effectManager?.updateComposerNodeIntensity("beauty_4Items", "BEF_BEAUTY_SMILES_FOLDS",
                beautyModel.smilesFolds.toFloat())

        // With makeup on, the makeup node of every makeupMap key other than the selected filter is
        // removed (on SDK N or newer). The selected filter's node is then appended with its filter
        // and makeup levels.
        if (beautyModel.enableMakeUp) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                beautyModel.makeupMap.forEach { (key, _) ->
                    if (beautyModel.filterName != key) {
                        effectManager?.removeComposeNodes(arrayOf("style_makeup/" + key))
                    }
                }
            }
            EffectLogHolder.logger.info(TAG, "onBeautyParamChanged :: filterName = ${beautyModel.filterName}  filterLevel = ${beautyModel.filterLevel}  makeUpLevel = ${beautyModel.makeUpLevel}")
            // An empty filterName appends nothing, so only the removals take effect.
            if (beautyModel.filterName.isNotEmpty()) {
                effectManager?.appendComposeNodes(arrayOf("style_makeup/" + beautyModel.filterName))
                effectManager?.updateComposerNodeIntensity("style_makeup/" + beautyModel.filterName, "Filter_ALL", beautyModel.filterLevel.toFloat())
                effectManager?.updateComposerNodeIntensity("style_makeup/" + beautyModel.filterName, "Makeup_ALL", beautyModel.makeUpLevel.toFloat())
            }
        } else {
            // Only the node for the current filterName is removed; any other makeup node stays as
            // it was.
            effectManager?.removeComposeNodes(arrayOf("style_makeup/" + beautyModel.filterName))
        }
    }

    override fun getName(): String {
        return name
    }

    /**
     * Returns the ids of items loaded by loadItem and not yet removed by id or by stop.
     */
    override fun getLabels(): List<String> {
        return stickersMap.keys.toList()
    }

    private fun initEffectManager() {
        if (!initialized) {
            // The license name is set before the EffectManager is constructed.
            Config.setLicenseName(config.licenseName)
            effectManager = EffectManager(context, EffectResourceHelper(context, config.assetPath),
                    EffectLicenseHelper.getInstance(context, config.assetPath))
            effectManager?.setOnEffectListener { EffectLogHolder.logger.info(TAG, "onEffect :: initialized") }
            val ret = effectManager?.init() ?: -2
            // ret -11, -1 and 0 count as success and become code 0; any other value, for example
            // 5, becomes code 101.
            val code = when (ret) {
                -11, -1, 0 -> 0
                else -> 101 // 失败
            }
            // The raw SDK code and the asset path go into extras, so listeners see more than the
            // mapped code.
            listener?.onFocusChanged(true, ProcessorState(name, code, extras = hashMapOf("sdk_code" to ret.toString(), "bundle_path" to config.assetPath)))
            ApmSdk.getSceneProvider().trackApmMonitor("faceu_monitor", "effect_init_code", "$ret") {
                this["scene"] = "byte"
            }
            // This is set before applyDefaultBeauty because onBeautyChanged returns early while it
            // is false.
            initialized = true
            EffectLogHolder.logger.debug(TAG, "checkOrInit :: initialize : ret = ${RenderManager.formatErrorCode(ret)}, assetPath = ${config.assetPath}")
            applyDefaultBeauty()
            effectManager?.addMessageListener { msgId, type, msg, msg2 ->
                EffectLogHolder.logger.debug(TAG, "onMessageReceived :: $msgId / $type / $msg / $msg2")
            }
            // The latch opens last, after default beauty is applied, so queued loadItem tasks run
            // against a fully set-up manager.
            initLatch.countDown()
        }
    }

    private fun applyDefaultBeauty() {
        // Sends the model that settings currently holds through the normal change path.
        onBeautyChanged(settings.beautyModel)
    }

}
