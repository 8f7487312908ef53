/*
 * Describes a dynamic effect: a numeric type read from dynamic_effect_type, plus optional text.
 */
package com.daltavia.ui.message.bean

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class DynamicEffect {

    /**
     * 动效类型
     */
    @SerializedName("dynamic_effect_type")
    var dynamicEffectType: Int = 0

    /**
     * em文本
     */
    var text: String? = null

    /**
     * SHAKE is the only type code defined here. The type defaults to 0, which matches no constant.
     */
    companion object{
        /**
         * 震动
         */
        const val SHAKE = 1
    }
}
