/*
 * Holds a small team's red-packet round state: countdown, activity progress and award status.
 */
package com.daltavia.ui.live.group.model

import com.google.gson.annotations.SerializedName

import base.BaseBean

class SyriVelRedPacketMsg : BaseBean() {
    var small_team_id: String? = null
    var red_countdown: Int = 0 //抢红包的剩余时间
    var chakra_cur: Int = 0 //当前活跃值
    var chakra_total: Int = 0 //总活跃值
    var award: AWARD = AWARD.IGNORE //领奖方式
    var round: Int = 0 //波次


    /**
     * 领奖状态枚举
     */
    enum class AWARD(val value: String) {
        /**
         * Gson maps the JSON strings "0", "10" and "11" to these constants through SerializedName.
         */
        @SerializedName("0")
        IGNORE("0"), //不用管
        @SerializedName("10")
        NO_GET("10"), //活跃值没有达到，不能领奖
        @SerializedName("11")
        CAN_GET("11"),//活跃值达到，可领奖
    }
}
