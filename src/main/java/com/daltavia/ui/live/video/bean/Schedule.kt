/*
 * Pairs display strings with their values and holds percent figures as nullable floats defaulting
 * to zero.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class Schedule : BaseBean() {
    var video_duration: String? = null
    var video_duration_value: Long? = null
    var pay_connect: String? = null
    /**
     * This value is a String, unlike the Long values of the other two pairs.
     */
    var pay_connect_value: String? = null
    var income: String? = null
    var income_value: Long = 0
    var video_duration_percent: Float? = 0f
    var pay_connect_percent: Float? = 0f
    var income_percent: Float? = 0f
    var guest_count: Float? = 0f
}
