/*
 * Contract for beauty parameters: a readable current model, a whole-model replace with an optional
 * save, and one setter per face or makeup setting, each taking a level or a flag.
 */
package beauty

import com.daltavia.base.media.processor.beauty.BeautyModel
import com.daltavia.base.media.processor.beauty.MakeupModel

interface BeautyProcessor {
    /**
     * Read-only to callers; BeautyParamProcessor changes it only through these methods and keeps
     * its setter private.
     */
    val beautyModel: BeautyModel

    /**
     * save defaults to true, so a call that leaves it out persists the new model.
     */
    fun setBeautyModel(beautyModel: BeautyModel, save: Boolean = true)

    /**
     * 瘦脸
     */
    fun setCheekThin(value: Double)

    /**
     * 开启美颜
     */
    fun enableBeauty(isEnable: Boolean)

    /**
     * 磨皮
     */
    fun setSmilesFolds(value: Double)

    /**
     * 设置滤镜 (白皙，杏仁白，可爱 )
     */
    fun setFilterName(value: String)

    /**
     * 亮眼
     */
    fun setLightEye(value: Double)

    /**
     * 鼻子大小
     */
    fun setDeformNose(value: Double)

    /**
     * 去黑眼圈
     */
    fun setRemovePouch(value: Double)

    /**
     * 打开关闭美妆效果
     */
    fun enableMakeUp(enable: Boolean)

    /**
     * 锐化
     */
    fun setSharpen(value: Double)

    /**
     * 白牙
     */
    fun setWhiteTooth(value: Double)

    /**
     * 美妆调节
     */
    fun setColorLevel(value: Double)

    /**
     * 下巴长短
     */
    fun setChinLevel(value: Double)

    /**
     * 发际线高低
     */
    fun setHairLine(value: Double)

    /**
     * 嘴巴大小
     */
    fun setDeformZoomMouth(value: Double)

    /**
     * 设置美妆种类和对应的强度信息
     */
    fun setMakeupMap(makeupMap: HashMap<String, MakeupModel>)

    /**
     * 大眼
     */
    fun setEyeEnlarging(value: Double)

    /**
     * 美肤
     */
    fun setBlurLevel(value: Double)
}
