/*
 * Describes two prize-box tiers, basic and senior, each with a box count and a nullable gift list,
 * plus a threshold count and history strings.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

data class BoostLotteryDetail(
    var basic_box_count: Int = 0,
    var basic_box_gift_list: List<PrizeBoxGift>? = null,
    var box_threshold_count: Int = 0,
    var lottery_history_list: List<String>? = null,
    var senior_box_count: Int = 0,
    var senior_box_gift_list: List<PrizeBoxGift>? = null
) : BaseBean()
