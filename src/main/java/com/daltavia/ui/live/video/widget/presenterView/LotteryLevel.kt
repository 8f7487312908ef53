/*
 * Two lottery levels, junior and senior, with no extra data.
 */
package com.daltavia.ui.live.video.widget.presenterView

/**
 * 抽奖等级
 */
enum class LotteryLevel {
    JUNIOR, SENIOR
}
