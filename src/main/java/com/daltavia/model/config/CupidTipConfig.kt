package com.daltavia.model.config

import base.BaseBean

/**
 * 红娘提示：show_time 秒，每天最多 show_count 次。
 */
class CupidTipConfig : BaseBean() {
    var show_time: Int = 0
    var show_count: Int = 0
}
