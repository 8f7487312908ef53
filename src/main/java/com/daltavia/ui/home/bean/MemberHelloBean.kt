package com.daltavia.ui.home.bean

import base.BaseBean

/**
 * The member's own greeting, the one still under review, and whether it may be edited now.
 */
class MemberHelloBean : BaseBean() {
    var data: MemberHelloData? = null

    class MemberHelloData : BaseBean() {
        var hello: String? = null
        var auditing: String? = null
        var hello_is_edit: Boolean = false
        var desc: String? = null
    }
}
