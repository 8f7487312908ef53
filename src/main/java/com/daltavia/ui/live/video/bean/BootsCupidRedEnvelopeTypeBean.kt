/*
 * Red-envelope state: id, status, level and remaining time as a Long.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class BootsCupidRedEnvelopeTypeBean : BaseBean() {
    var id: String? = null
    var status: Int = 0
    var level: Int = 0
    var redpackage_remain_time: Long = 0
}
