/*
 * Holds one BeautyModel, sends it to a BeautyModelListener after every change and, when
 * syncEnabled is true, keeps a JSON copy in CacheStore. At construction the model is read from the
 * cache when syncing is on, else defaultModel is used, and it is applied once. Each single-value
 * setter changes one field of the shared model in place and then calls applyBeautyModel. So the
 * listener always gets the same instance, and the cache is rewritten on every call while syncing.
 * setBeautyModel swaps the whole instance, and its save flag alone decides whether it is written.
 */
package beauty

import app.media.processor.MediaProcessorLog
import cache.CacheStore
import com.daltavia.base.media.processor.beauty.BeautyModel
import com.daltavia.base.media.processor.beauty.MakeupModel
import json.JsonUtils

class BeautyParamProcessor(
    private val syncEnabled: Boolean,
    processorName: String,
    defaultModel: BeautyModel,
    private val listener: BeautyModelListener
) : BeautyProcessor {

    private val TAG = BeautyParamProcessor::class.java.simpleName
    /**
     * The processor name is prefixed with no separator, so "front" gives
     * "frontbeauty_effect_params" and processors with different names keep separate cache entries.
     */
    private val storageKey = "${processorName}beauty_effect_params"
    /**
     * storageKey must stay declared above this line, because loadBeautyModel reads it while this
     * initializer runs; defaultModel is used when loading yields null, which it always does when
     * syncEnabled is false.
     */
    override var beautyModel = loadBeautyModel() ?: defaultModel//默认值
        private set

    /**
     * Pushes the starting model to the listener and, when syncing, writes it straight back to the
     * cache.
     */
    init {
        // 初始化时应用此美颜参数
        applyBeautyModel(beautyModel)
    }

    /**
     * 瘦脸
     */
    override fun setCheekThin(value: Double) {
        MediaProcessorLog.logger.verbose(TAG, "setCheekThin :: $value")
        // The field is changed on the live instance rather than a copy, so anyone holding the
        // model sees the new value before the listener is called; every setter below follows this
        // pattern.
        beautyModel.cheekThinLevel = value
        applyBeautyModel(beautyModel)
    }

    /**
     * 开启美颜
     */
    override fun enableBeauty(isEnable: Boolean) {
        MediaProcessorLog.logger.verbose(TAG, "enableBeauty :: $isEnable")
        beautyModel.enableBeauty = isEnable
        applyBeautyModel(beautyModel)
    }

    /**
     * 磨皮
     */
    override fun setSmilesFolds(value: Double) {
        MediaProcessorLog.logger.verbose(TAG, "setSmilesFolds :: $value")
        beautyModel.smilesFolds = value
        applyBeautyModel(beautyModel)
    }

    /**
     * 设置滤镜 (白皙，杏仁白，可爱 )
     */
    override fun setFilterName(value: String) {
        MediaProcessorLog.logger.verbose(TAG, "setFilterName :: $value")
        beautyModel.filterName = value
        applyBeautyModel(beautyModel)
    }

    /**
     * 亮眼
     */
    override fun setLightEye(value: Double) {
        MediaProcessorLog.logger.verbose(TAG, "setLightEye :: $value")
        beautyModel.lightEye = value
        applyBeautyModel(beautyModel)
    }

    /**
     * 设置美颜参数
     */
    override fun setBeautyModel(beautyModel: BeautyModel, save: Boolean) {
        // The new instance replaces the old one, so later single-value setters change this object.
        this.beautyModel = beautyModel
        listener.onBeautyChanged(beautyModel)
        // Saving here depends only on the save argument, not on syncEnabled; with the interface
        // default of true, a processor built with syncing off still writes this model.
        if (save) {
            saveBeautyModel()
        }
    }

    /**
     * 鼻子大小
     */
    override fun setDeformNose(value: Double) {
        MediaProcessorLog.logger.verbose(TAG, "setDeformNose :: $value")
        beautyModel.deformNose = value
        applyBeautyModel(beautyModel)
    }

    /**
     * 去黑眼圈
     */
    override fun setRemovePouch(value: Double) {
        MediaProcessorLog.logger.verbose(TAG, "setRemovePouch :: $value")
        beautyModel.removePouch = value
        applyBeautyModel(beautyModel)
    }

    /**
     * 打开关闭美妆效果
     */
    override fun enableMakeUp(enable: Boolean) {
        MediaProcessorLog.logger.verbose(TAG, "enableMakeUp :: $enable")
        beautyModel.enableMakeUp = enable
        applyBeautyModel(beautyModel)
    }

    /**
     * 锐化
     */
    override fun setSharpen(value: Double) {
        MediaProcessorLog.logger.verbose(TAG, "setSharpen :: $value")
        beautyModel.sharpen = value
        applyBeautyModel(beautyModel)
    }

    /**
     * 白牙
     */
    override fun setWhiteTooth(value: Double) {
        MediaProcessorLog.logger.verbose(TAG, "setWhiteTooth :: $value")
        beautyModel.whiteTooth = value
        applyBeautyModel(beautyModel)
    }

    /**
     * 美妆调节
     */
    override fun setColorLevel(value: Double) {
        MediaProcessorLog.logger.verbose(TAG, "enableColorLevel :: $value")
        beautyModel.colorLevel = value
        applyBeautyModel(beautyModel)
    }

    /**
     * 下巴长短
     */
    override fun setChinLevel(value: Double) {
        MediaProcessorLog.logger.verbose(TAG, "setChinLevel :: $value")
        beautyModel.chinLevel = value
        applyBeautyModel(beautyModel)
    }

    /**
     * 发际线高低
     */
    override fun setHairLine(value: Double) {
        MediaProcessorLog.logger.verbose(TAG, "setHairLine :: $value")
        beautyModel.hairLine = value
        applyBeautyModel(beautyModel)
    }

    /**
     * 嘴巴大小
     */
    override fun setDeformZoomMouth(value: Double) {
        MediaProcessorLog.logger.verbose(TAG, "setDeformZoomMouth :: $value")
        beautyModel.deformZoomMouth = value
        applyBeautyModel(beautyModel)
    }

    /**
     * 设置美妆种类和对应的强度信息
     */
    override fun setMakeupMap(makeupMap: HashMap<String, MakeupModel>) {
        MediaProcessorLog.logger.verbose(TAG, "setMakeupMap :: $makeupMap")
        beautyModel.makeupMap = makeupMap
        applyBeautyModel(beautyModel)
    }

    /**
     * 大眼
     */
    override fun setEyeEnlarging(value: Double) {
        MediaProcessorLog.logger.verbose(TAG, "setEyeEnlarging :: $value")
        beautyModel.eyeEnlargingLevel = value
        applyBeautyModel(beautyModel)
    }

    /**
     * 美肤
     */
    override fun setBlurLevel(value: Double) {
        MediaProcessorLog.logger.verbose(TAG, "enableBlurLevel :: $value")
        beautyModel.blurLevel = value
        applyBeautyModel(beautyModel)
    }

    /**
     * Returns null when syncing is off, so the constructor falls back to defaultModel instead of
     * reading stale cached values.
     */
    private fun loadBeautyModel(): BeautyModel? {
        return if (syncEnabled) {
            val cacheData = CacheStore.cache.getString(storageKey)
            JsonUtils.fromJson(cacheData, BeautyModel::class.java)
        } else {
            null
        }
    }

    /**
     * Serializes the beautyModel property, not an argument, so it always stores whatever instance
     * is current at call time.
     */
    private fun saveBeautyModel() {
        CacheStore.cache.putString(storageKey, JsonUtils.toJson(beautyModel))
    }

    /**
     * The listener is notified before the cache write, so a failing save cannot stop the effect
     * from updating.
     */
    private fun applyBeautyModel(model: BeautyModel) {
        listener.onBeautyChanged(model)
        if (syncEnabled) {
            saveBeautyModel()
        }
    }
}
