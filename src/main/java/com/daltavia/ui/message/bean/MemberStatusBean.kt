package com.daltavia.ui.message.bean

import app.serial.JsonSerializable

/**
 * 在线状态
 */
class MemberStatusBean : JsonSerializable() {

    /**
     * online 是否在线
     */
    var mOnline: Boolean? = null
}
