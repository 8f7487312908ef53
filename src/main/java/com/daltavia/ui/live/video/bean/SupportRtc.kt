package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * The RTC services the server supports for this device, in order of preference (1 and 2 name them).
 */
class SupportRtc : BaseBean() {
    var rtc_category: List<Int>? = null
}
