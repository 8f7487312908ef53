/*
 * One lottery draw's prize, its winning card position, and a status code and error text.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

data class BoostCupidLotteryResult(
    var reward_type: String = "",
    var reward_image: String = "",
    var reward_count: Int = 0,
    var reward_name: String = "",
    var card_index: Int = 0  // 中奖位置
) : BaseBean() {
    /**
     * Declared in the body, so code and error are left out of the data-class equals, copy and
     * toString.
     */
    var code: Int = 0
    var error: String? = ""
}
