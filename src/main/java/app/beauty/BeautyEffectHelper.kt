/*
 * Builds the beauty panel's style entries, maps their titles to processor filter names, and keeps
 * per-style filter and makeup levels in the processor model's makeupMap. initMakeupMap seeds that
 * map once. applyBeauty stores a slider ratio scaled by the config default, and calcLevelRatio
 * divides that default back out: ratio 0.5 with a default of 0.3 stores 0.15 and reads back as
 * 0.5.
 */
package app.beauty

import app.InviteDialogGuard
import beauty.BeautyProcessor
import cn.iyidui.R
import com.daltavia.base.media.processor.beauty.MakeupModel
import com.daltavia.model.ext.ExtCurrentMember
import com.daltavia.ui.live.beauty.bean.BeautyEffectModel
import app.util5.GlobalConfigHolder

/**
 * 美颜面板功能
 * 滤镜：无、白茶（女）、暖男（男）、韩系（女）
 * */
object BeautyEffectHelper {

    /**
     * Read once, on the object's first access; a null config makes every scaling use 1.0.
     */
    private val beautyConfig = GlobalConfigHolder.getV3Config()?.processor_config

    /**
     * 默认美颜效果列表
     * */
    fun getBeautyEffects(): MutableList<BeautyEffectModel> {
        return mutableListOf<BeautyEffectModel>().apply {
            add(BeautyEffectModel(R.drawable.icon_beauty_makup_none, R.drawable.icon_beauty_makup_none, "无"))
            add(BeautyEffectModel(R.drawable.icon_beauty_makeup_white_tea_n, R.drawable.icon_beauty_makeup_white_tea_n, "白茶"))
            add(BeautyEffectModel(R.drawable.icon_beauty_makeup_korea_n, R.drawable.icon_beauty_makeup_korea_n, "韩系"))
            add(BeautyEffectModel(R.drawable.icon_beauty_makeup_warm_n, R.drawable.icon_beauty_makeup_warm_n, "暖男"))
        }
    }

    /**
     * The none entry and any unknown title fall to the else branch, which names none of the styles
     * initMakeupMap adds.
     */
    private fun getFilterName(effectModel: BeautyEffectModel): String {
        return when (effectModel.title) {
            "韩系" -> "hanxi"
            "白茶" -> "baicha"
            "暖男" -> "nuannan"
            else -> ""
        }
    }

    fun filterNameToTitle(filterName: String): String {
        return when (filterName) {
            "hanxi" -> "韩系"
            "baicha" -> "白茶"
            "nuannan" -> "暖男"
            else -> ""
        }
    }

    /**
     * 滤镜强度和美妆强度的调整，需要在各自原来的相对值乘以对应的 滤镜 或者 美妆 强度的百分比
     *  @param beautyEffectModel: 对应需要调整强度的美颜
     *  @param type: 调节强度的类型：滤镜 妆容
     *  返回的是滤镜强度和美妆强度调节后的百分比
     */
    fun calcLevelRatio(beautyProcessor: BeautyProcessor?, beautyEffectModel: BeautyEffectModel, type: String): Double? {
        val filterName = getFilterName(beautyEffectModel)
        // Matches each entry's stored filterName, not its key, and returns at the first match.
        // With no processor, map or match, or an unknown type, the result is 0.0, and a null entry
        // value gives null.
        beautyProcessor?.beautyModel?.makeupMap?.forEach {
            if (filterName == it.value?.filterName) {
                return when (type) {
//                    滤镜强度调节 = 滤镜强度调节比例 * （原滤镜强度/默认滤镜强度），默认情况下原滤镜强度=默认滤镜强度，那么滤镜强度调节= 滤镜强度调节比例
                    "滤镜" -> it.value?.filterLevel?.div(beautyConfig?.filterLevel ?: 1.0)
//                    美妆强度调节 = 美妆强度调节比例 * （原美妆强度/默认美妆强度），，默认情况下原美妆强度=默认美妆强度，那么美妆强度调节= 美妆强度调节比例
                    "妆容" -> it.value?.makeupLevel?.div(beautyConfig?.makeUpLevel ?: 1.0)
                    else -> 0.0
                }
            }

        }
        return 0.0
    }

    fun initMakeupMap(beautyProcessor: BeautyProcessor?) {
        val makeupMap = HashMap<String, MakeupModel>()
        // Male members get nuannan at filter 0.15 and makeup 0.4; everyone else gets baicha and
        // hanxi at those levels, with the other styles at zero.
        if (ExtCurrentMember.mine(InviteDialogGuard.getAppContext()).isMale) {
            makeupMap["baicha"] = MakeupModel("baicha", 0.0, 0.0)
            makeupMap["hanxi"] = MakeupModel("hanxi", 0.0, 0.0)
            makeupMap["nuannan"] = MakeupModel("nuannan", 0.15, 0.4)
        } else {
            makeupMap["baicha"] = MakeupModel("baicha", 0.15, 0.4)
            makeupMap["hanxi"] = MakeupModel("hanxi", 0.15, 0.4)
            makeupMap["nuannan"] = MakeupModel("nuannan", 0.0, 0.0)
        }
        // A non-empty map is left as is, so levels already set survive repeated calls.
        val isInit = beautyProcessor?.beautyModel?.makeupMap?.isNotEmpty() ?: false
        if (!isInit) {
            beautyProcessor?.setMakeupMap(makeupMap)
        }
    }

    /**
     *  @param beautyEffectModel: 对应需要调整强度的美颜
     *  @param ratio: 强度调节比例 0.0~1.0，1.0最强
     *  @param useDefGlobalConfig 是否使用配置的默认值，如果使用则最终值是 配置值 * 百分比值
     */
    fun applyBeauty(
            beautyProcessor: BeautyProcessor?,
            beautyEffectModel: BeautyEffectModel,
            type: String = "滤镜",
            ratio: Double,
            useDefGlobalConfig: Boolean = true
    ) {
        val filterName = getFilterName(beautyEffectModel)

        // Each branch saves the scaled level in the style's entry, loads the other level from that
        // entry, writes the live level and reselects the filter, so choosing a style brings back
        // both of its saved levels; any other type changes nothing.
        when (type) {
            "滤镜" -> {
                // With useDefGlobalConfig false the ratio is stored as is; with no entry for
                // filterName nothing is saved and 0.0 is loaded below.
                beautyProcessor?.beautyModel?.makeupMap?.get(filterName)?.filterLevel = ratio * if (useDefGlobalConfig) beautyConfig?.filterLevel ?: 1.0 else 1.0
                // Switching filters brings along the makeup level saved for that style. The level
                // is already scaled when it was saved, so it is applied as is.
                beautyProcessor?.beautyModel?.makeUpLevel = (beautyProcessor?.beautyModel?.makeupMap?.get(filterName)?.makeupLevel
                        ?: 0.0)
                beautyProcessor?.beautyModel?.filterLevel = ratio * if (useDefGlobalConfig) beautyConfig?.filterLevel ?: 1.0 else 1.0
                beautyProcessor?.setFilterName(filterName)
            }
            "妆容" -> {
                beautyProcessor?.beautyModel?.makeupMap?.get(filterName)?.makeupLevel =
                        ratio * if (useDefGlobalConfig) beautyConfig?.makeUpLevel ?: 1.0 else 1.0
                beautyProcessor?.beautyModel?.filterLevel = (beautyProcessor?.beautyModel?.makeupMap?.get(filterName)?.filterLevel ?: 0.0)
                beautyProcessor?.beautyModel?.makeUpLevel = ratio * if (useDefGlobalConfig) beautyConfig?.makeUpLevel ?: 1.0 else 1.0
                beautyProcessor?.setFilterName(filterName)
            }
        }
    }

}
