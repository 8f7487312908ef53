/*
 * Holds the hot recommendation state: mode status, button text, counters and timing. Gson reads
 * mode_status from the names "0" to "4".
 */
package com.daltavia.ui.live.group.model

import com.google.gson.annotations.SerializedName
import base.BaseBean

class SyriVelHotRecommend : BaseBean() {

    var auth: Int = 0

    /**
     * Stays CAN_NOT when the JSON omits this field, because Gson builds the object through its
     * no-arg constructor.
     */
    var mode_status: Status = Status.CAN_NOT

    var button_content: String? = null
    var cur_counter: Int = 0
    var total_num: Int = 0

    var duration: Int = 0 // 上卡持续时间

    var time_remaining: Int = 0

    enum class Status(val value: Int) {
        @SerializedName("0")
        CAN_NOT(0),

        @SerializedName("1")
        CAN_HOT(1),

        @SerializedName("2")
        FULL(2),

        @SerializedName("3")
        REC_ING(3),

        @SerializedName("4")
        LIMIT(4);
    }

    fun checkModeStatus(status: Status): Boolean = mode_status == status
}
