/*
 * Maps the beauty panel's effect entries onto a BeautyProcessor. getEffects builds the ordered
 * list of entries. getEffectValue and applyEffectValue match each entry's title string to read or
 * write one processor level, scaled against that effect's default from the global processor
 * configuration so the panel works with a ratio. applyBeautyState instead replaces the whole model
 * with fixed preset levels. A title that no branch matches reads as 0.0 and is ignored on write.
 */
package app.beauty

import app.util5.GlobalConfigHolder
import beauty.BeautyProcessor
import cn.iyidui.R
import com.daltavia.base.media.processor.beauty.BeautyModel
import com.daltavia.base.media.processor.beauty.MakeupModel
import com.daltavia.ui.live.beauty.bean.BeautyEffectModel

/**
 * 美颜
 */
object BeautyEffectManager {
    /**
     * Evaluated once, when the object is first accessed, so later changes to the global
     * configuration are not picked up. When it or one of its fields is null, the scaling below
     * falls back to 1.0 and values pass through unchanged.
     */
    private val defaultBeautyModel = GlobalConfigHolder.v3Configuration?.processor_config

    /**
     * 美颜效果列表
     */
    fun getEffects(): List<BeautyEffectModel> = arrayListOf<BeautyEffectModel>().apply {
        // List order is display order. Each title must match a branch string in getEffectValue and
        // applyEffectValue exactly, or the entry reads 0.0 and writes nothing.
        add(BeautyEffectModel(R.drawable.icon_beauty_open, R.drawable.icon_beauty_close, "已开启", "关闭", BeautyEffectModel.OPEN_BEAUYTY))
        add(BeautyEffectModel(R.drawable.icon_beauty_blur_n, R.drawable.icon_beauty_blur_c, "磨皮"))
        add(BeautyEffectModel(R.drawable.icon_beauty_color_n, R.drawable.icon_beauty_color_c, "美白"))
        add(BeautyEffectModel(R.drawable.icon_beauty_big_eye_n, R.drawable.icon_beauty_big_eye_c, "大眼"))
        add(BeautyEffectModel(R.drawable.icon_beauty_sharpen_n, R.drawable.icon_beauty_sharpen_c, "锐化"))
        add(BeautyEffectModel(R.drawable.icon_beauty_face_n, R.drawable.icon_beauty_face_c, "瘦脸"))
        add(BeautyEffectModel(R.drawable.icon_beauty_hairline_n, R.drawable.icon_beauty_hairline_c, "发际线"))
        add(BeautyEffectModel(R.drawable.icon_beauty_cheek_thin_n, R.drawable.icon_beauty_cheek_thin_c, "下颌"))
        add(BeautyEffectModel(R.drawable.icon_beauty_nose_n, R.drawable.icon_beauty_nose_c, "瘦鼻"))
        add(BeautyEffectModel(R.drawable.icon_beauty_blur_n, R.drawable.icon_beauty_blur_c, "嘴形"))
        add(BeautyEffectModel(R.drawable.icon_beauty_light_eye_n, R.drawable.icon_beauty_light_eye_c, "亮眼"))
        add(BeautyEffectModel(R.drawable.icon_beauty_tooth_n, R.drawable.icon_beauty_tooth_c, "白牙"))
        add(BeautyEffectModel(R.drawable.icon_beauty_black_eye_n, R.drawable.icon_beauty_black_eye_c, "祛黑眼圈"))
        add(BeautyEffectModel(R.drawable.icon_beauty_wrinkles_n, R.drawable.icon_beauty_wrinkles_c, "祛法令纹"))
    }

    /**
     * Turns the processor's current level into a ratio of the configured default: a blurLevel of
     * 0.35 against a configured blurLevel of 0.7 returns 0.5. Returns null when the processor or
     * its model is null, and 0.0 for titles without a level, such as the on/off entry. A
     * configured default of 0.0 gives Infinity or NaN under Double division.
     */
    fun getEffectValue(beautyProcessor: BeautyProcessor?, effectModel: BeautyEffectModel): Double? {
        return when (effectModel.title) {
            "磨皮" -> beautyProcessor?.beautyModel?.blurLevel?.div(defaultBeautyModel?.blurLevel ?: 1.0)
            "美白" -> beautyProcessor?.beautyModel?.colorLevel?.div(defaultBeautyModel?.colorLevel ?: 1.0)
            "锐化" -> beautyProcessor?.beautyModel?.sharpen?.div(defaultBeautyModel?.sharpen ?: 1.0)
            "瘦脸" -> beautyProcessor?.beautyModel?.cheekThinLevel?.div(defaultBeautyModel?.cheekThinLevel ?: 1.0)
            "大眼" -> beautyProcessor?.beautyModel?.eyeEnlargingLevel?.div(defaultBeautyModel?.eyeEnlargingLevel ?: 1.0)
            "下颌" -> beautyProcessor?.beautyModel?.chinLevel?.div(defaultBeautyModel?.chinLevel ?: 1.0)
            "发际线" -> beautyProcessor?.beautyModel?.hairLine?.div(defaultBeautyModel?.hairLine ?: 1.0)
            "瘦鼻" -> beautyProcessor?.beautyModel?.deformNose?.div(defaultBeautyModel?.deformNose ?: 1.0)
            "嘴形" -> beautyProcessor?.beautyModel?.deformZoomMouth?.div(defaultBeautyModel?.deformZoomMouth ?: 1.0)
            "亮眼" -> beautyProcessor?.beautyModel?.lightEye?.div(defaultBeautyModel?.lightEye ?: 1.0)
            "白牙" -> beautyProcessor?.beautyModel?.whiteTooth?.div(defaultBeautyModel?.whiteTooth ?: 1.0)
            "祛黑眼圈" -> beautyProcessor?.beautyModel?.removePouch?.div(defaultBeautyModel?.removePouch ?: 1.0)
            "祛法令纹" -> beautyProcessor?.beautyModel?.smilesFolds?.div(defaultBeautyModel?.smilesFolds ?: 1.0)
            else -> 0.0
        }
    }

    /**
     * 应用不同美颜效果的值
     */
    fun applyEffectValue(beautyProcessor: BeautyProcessor?, effectModel: BeautyEffectModel, value: Double) {
        // Applies the inverse of getEffectValue's division: the ratio is multiplied by the
        // configured default before it is set, so 0.5 with a configured blurLevel of 0.7 passes
        // 0.35 to setBlurLevel. The on/off titles ignore value and only toggle enableBeauty. A
        // null processor makes every branch a no-op.
        when (effectModel.title) {
            "磨皮" -> beautyProcessor?.setBlurLevel((defaultBeautyModel?.blurLevel ?: 1.0) * value)
            "美白" -> beautyProcessor?.setColorLevel((defaultBeautyModel?.colorLevel ?: 1.0) * value)
            "锐化" -> beautyProcessor?.setSharpen((defaultBeautyModel?.sharpen ?: 1.0) * value)
            "瘦脸" -> beautyProcessor?.setCheekThin((defaultBeautyModel?.cheekThinLevel ?: 1.0) * value)
            "大眼" -> beautyProcessor?.setEyeEnlarging((defaultBeautyModel?.eyeEnlargingLevel ?: 1.0) * value)
            "下颌" -> beautyProcessor?.setChinLevel((defaultBeautyModel?.chinLevel ?: 1.0) * value)
            "发际线" -> beautyProcessor?.setHairLine((defaultBeautyModel?.hairLine ?: 1.0) * value)
            "瘦鼻" -> beautyProcessor?.setDeformNose((defaultBeautyModel?.deformNose ?: 1.0) * value)
            "嘴形" -> beautyProcessor?.setDeformZoomMouth((defaultBeautyModel?.deformZoomMouth ?: 1.0) * value)
            "亮眼" -> beautyProcessor?.setLightEye((defaultBeautyModel?.lightEye ?: 1.0) * value)
            "白牙" -> beautyProcessor?.setWhiteTooth((defaultBeautyModel?.whiteTooth ?: 1.0) * value)
            "祛黑眼圈" -> beautyProcessor?.setRemovePouch((defaultBeautyModel?.removePouch ?: 1.0) * value)
            "祛法令纹" -> beautyProcessor?.setSmilesFolds((defaultBeautyModel?.smilesFolds ?: 1.0) * value)
            "已开启" -> beautyProcessor?.enableBeauty(true)
            "关闭" -> beautyProcessor?.enableBeauty(false)
            else -> Unit
        }
    }

    /**
     * Writes a fixed preset instead of scaling against the configured defaults: these levels are
     * absolute values placed straight into a new BeautyModel. Only the filter and makeup settings
     * are taken from the current model, so per-effect levels set earlier through applyEffectValue
     * are not copied over.
     */
    fun applyBeautyState(beautyProcessor: BeautyProcessor?) {
        val blurLevel = 0.5
        val redLevel = 0.3
        val faceSlimLevel = 0.35
        val smilesFolds = 0.15
        // Makeup and filter state is carried over so the preset keeps it. When the processor or
        // model is null, each value falls back to off, 0.0, an empty map or an empty filter name.
        val isEnableMakeUp = beautyProcessor?.beautyModel?.enableMakeUp ?: false
        val makeupLevel = beautyProcessor?.beautyModel?.makeUpLevel ?: 0.0
        val makeupFilterLevel = beautyProcessor?.beautyModel?.makeUpFilterLevel ?: 0.0
        val makeUpMap = beautyProcessor?.beautyModel?.makeupMap ?: hashMapOf<String, MakeupModel>()

        val filterName = beautyProcessor?.beautyModel?.filterName ?: ""
        val filterLevel = beautyProcessor?.beautyModel?.filterLevel ?: 0.0

        val beautyModel = BeautyModel(filterName, filterLevel, blurLevel = blurLevel,
            redLevel = redLevel,
            faceSlimLevel = faceSlimLevel, faceVLevel = 0.0, smilesFolds = smilesFolds,
            enableMakeUp = isEnableMakeUp, makeUpLevel = makeupLevel, makeUpFilterLevel = makeupFilterLevel, sharpen = 0.7,
            lightEye = 0.0, removePouch = 0.15, whiteTooth = 0.0, deformZoomMouth = 0.0,
            deformZoomCheekbone = 0.0, deformZoomFaceLongitudinal = 0.5, eyeLongitudinal = 0.5, enableShareState = true,
            makeupMap = makeUpMap)

        // With a null processor this call is skipped and the model built above is discarded.
        beautyProcessor?.setBeautyModel(beautyModel)
    }
}
