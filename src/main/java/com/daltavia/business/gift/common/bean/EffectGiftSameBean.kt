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
     * Two beans match when the same gift goes from the same member to the same target, so their
     * combos add up in one effect.
     */
    override fun equals(other: Any?): Boolean {
        return if (other != null && other is EffectGiftSameBean) {
            other.gift != null && other.gift?.giftId == gift?.giftId
                    && other.member != null && other.member?.id == member?.id
                    && other.target != null && other.target?.id == target?.id
        } else false
    }

    override fun hashCode(): Int {
        return java.util.Objects.hash(gift?.giftId, member?.id, target?.id)
    }
}
