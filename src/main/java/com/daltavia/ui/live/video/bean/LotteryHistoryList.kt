/*
 * Wraps a list of LotteryHistory records; the list itself is non-null.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

data class LotteryHistoryList(
        var lottery_history_list: List<LotteryHistory>) : BaseBean()
