package com.daltavia.business.gift.common.bean

import com.daltavia.core.uikit.view.effect.IEffectView

/**
 * Unlike visible and hasStarted, numberAnimEnd starts true.
 */
class EffectGiftSameBean : EffectBaseBean() {
    var visible: Boolean = false
    var hasStarted: Boolean = false
    var numberAnimEnd: Boolean = true

    var svgaImageView: IEffectView? = null
    var cacheQueue: ArrayList<EffectBaseBean.GiftInfo> = ArrayList()

    /**
     * 标识是否移除
     */
    var isRemove: Boolean = false

    /**
     * 是否超级礼物，决策时长
     */
    var isSuperCount: Boolean = false
    var duration: Long = 5000
    var runnable: Runnable? = null
    var svgaName: String = "flash.svga"

    companion object {
        const val SUPER_GIFT_COUNTS = 520
    }

    /**
     * Two beans match on the same GiftInfo instance, since GiftInfo has no equals of its own, and
     * on member and target names; memberId is not compared.
     */
    override fun equals(other: Any?): Boolean {
        return if (other != null && other is EffectGiftSameBean) {
            other.gift != null && other.gift == gift && other.gift?.isSticky != gift?.isSticky
                    && other.member != null && other.member?.name == member?.name
                    && other.member != null && other.target?.name == target?.name
        } else false
    }
}
