/*
 * Lottery kinds, each paired with the string value it carries: two normal kinds and two senior
 * ones.
 */
package com.daltavia.ui.live.video.widget.presenterView

/**
 * 抽奖类型
 */
enum class BoostLotteryType(val value: String) {
    // 普通
    BOOST_MEMBER("boost_member"),
    BOOST_CUPID("boost_cupid"),

    // 高级
    BOOST_MEMBER_SENIOR("boost_member_senior"),
    BOOST_CUPID_SENIOR("boost_cupid_senior")
}
