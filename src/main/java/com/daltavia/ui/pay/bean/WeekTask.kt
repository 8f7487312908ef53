/*
 * Describes a weekly task with start and end dates, rewards and links; its three integer fields
 * start at -1 until assigned.
 */
package com.daltavia.ui.pay.bean

import java.util.Date

import base.BaseBean

class WeekTask : BaseBean() {
    var desc: String? = null
    var end_at: Date? = null
    var first_toast_image_url: String? = null
    var help_link_url: String? = null
    var list_rewards: List<WeekTaskReward>? = null
    var name: String? = null
    var start_at: Date? = null
    var member_condition = -1

    var today_status = -1

    var code = -1


}
