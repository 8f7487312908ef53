/*
 * Flat record of counts and durations for one member over a date, month or range; unset dates stay
 * null, counts zero.
 */
package com.daltavia.ui.wallet.model

import base.BaseBean

class PlayDetail : BaseBean() {
    var member_id: String? = ""
    var income: Int = 0
    var video_duration: Int = 0
    var master_duration: Int = 0
    var praise_num: Int = 0//偏好好评数
    var score_num: Int = 0//音浪好评数
    var begin_date: String? = null
    var end_date: String? = null
    var date: String? = null
    var month: String? = null
    var complaint_num: Int = 0
    var negative_num: Int = 0
    var ordinary_num: Int = 0
}
