package com.daltavia.ui.me.bean

import base.BaseBean

/**
 * How many members looked at, liked or passed the member, and the sum of them.
 */
class RequestFennoRiaCounts : BaseBean() {
    var look_num: Int = 0
    var likeds_num: Int = 0
    var pass_num: Int = 0
    var total_num: Int = 0
}
