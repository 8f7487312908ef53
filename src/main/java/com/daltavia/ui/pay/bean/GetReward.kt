package com.daltavia.ui.pay.bean

import base.BaseBean

/**
 * The answer to claiming a weekly task reward; status 0 means it was received.
 */
class GetReward : BaseBean() {
    var status: Int = -1
}
