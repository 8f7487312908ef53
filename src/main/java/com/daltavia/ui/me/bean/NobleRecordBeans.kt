/*
 * Wraps a response code and an optional list of NobleRecordBean entries, each with one member's
 * avatar, nickname, sex and op_time.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

class NobleRecordBeans : BaseBean() {
    var code: Int? = null

    var list: ArrayList<NobleRecordBean>? = null

    class NobleRecordBean : BaseBean() {
        var avatar_url: String? = null
        var id: String? = null
        var member_id: Int? = null
        var nick_name: String? = null
        var op_time: String? = null
        var sex: Int? = null
    }
}
