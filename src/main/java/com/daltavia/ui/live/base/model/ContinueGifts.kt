/*
 * Holds the gift combo settings. GiftLevels.getEffectGift reads its gift_levels list to pick an
 * effect.
 */
package com.daltavia.ui.live.base.model

import base.BaseBean

/**
 * des: 礼物动画效果
 */
class ContinueGifts : BaseBean() {
    var continue_gifts_on = true // 连击开关
    var continue_gifts_bubble_on = true // 连击气泡开关
    var continue_gifts_bubble_text = "" // 连击动画文字
    var continue_gifts_threshold = 0 // 连击阈值
    var gift_levels: List<GiftLevels>? = null
}
