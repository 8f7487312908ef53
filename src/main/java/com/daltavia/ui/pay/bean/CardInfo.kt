/*
 * Holds one card's position, reward count, image and name, plus a mutable open flag.
 */
package com.daltavia.ui.pay.bean

import base.BaseBean

data class CardInfo(
    val card_index: Int? = null,//翻卡位置
    val reward_count: Int? = null,//奖励
    val reward_image: String? = null,//奖励icon
    val reward_name: String? = null,//奖励文案
    var isOpen: Boolean = false
) : BaseBean()
