/*
 * Holds the optional fields a server reply may carry, most defaulting to false, zero or null. It
 * picks one readable message from its four text fields through errorDetail.
 */
package com.daltavia.core.common.api

import app.serial.JsonSerializable
import json.JsonUtils
import text.isNullOrBlankLiteral

class ApiResult : JsonSerializable() {
    var ok: Boolean = false
    var error: String? = null
    var errmsg: String? = null
    var msg: String? = null
    var info: String? = null
    var hint: String? = null
    var toast: String? = null
    var code: Int = 0
    var errcode: Int = 0
    var status: String? = null
    var rank: Int = 0
    var token: String? = null
    var rose_count: Int = 0
    var mode: String? = null
    var vip_guide_pop_up: Int = 0  //是否弹出续费弹窗
    var result: String? = null
    var fromPage: String? = null
    var face: Boolean = false
    var decorate: Boolean = false
    var chat_id: String? = null
    var msg_result: Int = 0
    var is_cupid: Boolean = false
    var scene: String? = null
    var is_appeal: Boolean = false
    /**
     * Unlike the other integer fields, this one starts at -1, so a reply without it can be told
     * apart from a zero status.
     */
    var appeal_status: Int = -1
    var source: Int = 0
    /**
     * Nullable but defaults to true, so it reads as true until a value is assigned.
     */
    var switch: Boolean? = true
    var show_style: Int? = 0
    var appeal_text: String? = null
    var appeal_title: String? = null
    var url: String? = null
    var extend: Any? = null

    /**
     * Checks toast, error, msg and errmsg in that order, and returns the first one that
     * isNullOrBlankLiteral does not reject. If toast is rejected and error holds "timeout", the
     * result is "timeout", even when msg is also set. If all four are rejected, the result is
     * null.
     */
    val errorDetail: String?
        get() = when {
            !toast.isNullOrBlankLiteral() -> toast
            !error.isNullOrBlankLiteral() -> error
            !msg.isNullOrBlankLiteral() -> msg
            !errmsg.isNullOrBlankLiteral() -> errmsg
            else -> null
        }

    /**
     * Serializes the whole object with JsonUtils, so the text shows every field value.
     */
    override fun toString(): String {
        return JsonUtils.toJson(this)
    }
}
