/*
 * Carries a tip text, two peach flags, and the sign-in plan and day count as strings.
 */
package com.daltavia.ui.me.bean

import app.serial.JsonSerializable

class PeachBean : JsonSerializable() {
    /**
     * 提示内容
     */
    var content: String? = null

    var is_give_peach_to_captain = false
    var is_gray = false

    /**
     * 桃花计划签到
     */
    var single_party_sign: String? = null
    /**
     * 签到天数
     */
    var sign_days: String? = null
}
