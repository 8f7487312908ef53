package com.daltavia.ui.home.bean

import base.BaseBean

/**
 * A festival greeting that calls an old friend back: who, how many days apart, and the page it opens.
 */
class SpringFestivalUserRecall : BaseBean() {
    var show_dialog: Boolean = false
    var target: Target? = null
    var days: Int = 0
    var url: String? = null

    class Target : BaseBean() {
        var avatar: String? = null
        var nickname: String? = null
    }
}
