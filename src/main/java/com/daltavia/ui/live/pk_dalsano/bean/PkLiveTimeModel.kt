package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean

/**
 * 可选的 PK 时长（秒），now_time 为上次选用的时长。
 */
class PkLiveTimeModel : BaseBean() {
    var pk_times: List<Int>? = null
    var now_time: Int? = null
}
