/*
 * Immutable sign-in event that can be built from CustomMsg fields; toGift turns it into a Gift
 * whose gift_id is parsed from svgId.
 */
package com.daltavia.model.live.custom.bean

import com.daltavia.model.live.custom.CustomMsg
import com.daltavia.ui.gift.bean.Gift

/**
 * 桃花运签到信息
 */
data class PeachSignEvent(
    val cupidId: String,
    val memberId: String,
    val targetId: String,
    val svgId: String,
) {
    /**
     * 由 [CustomMsg] 构造
     */
    constructor(msg: CustomMsg) : this(msg.cupid_id, msg.member_id, msg.target_id, msg.svg_url)

    /**
     * 转为礼物
     */
    fun toGift(): Gift {
        return Gift().apply {
            // A non-numeric svgId yields 0 instead of throwing.
            gift_id = svgId.toIntOrNull() ?: 0
        }
    }
}
