/*
 * Mutable received flag and count, defaulting to false and zero.
 */
package com.daltavia.ui.pay.bean

import base.BaseBean

class IsTodayReceivedReward : BaseBean() {
    var isReceived: Boolean = false
    var count: Int = 0
}
