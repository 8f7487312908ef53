/*
 * Four counters of a finished session; each reads zero when absent.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean

/**
 * 下播时的本场数据
 */
class PkLiveStopInfo : BaseBean() {
    var guest_nums: Int = 0
    var visitor_nums: Int = 0
    var quick_chat_nums: Int = 0
    var heart_beat_nums: Int = 0
}
