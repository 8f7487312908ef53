package com.daltavia.ui.pay.bean

import base.BaseBean

/**
 * One reward of the weekly recharge task: what kind (roses, friend cards, blind-date cards) and how many.
 */
class WeekTaskReward : BaseBean() {
    var id: Int = 0
    var category: String? = null
    var amount: Int = 0
    var name: String? = null
    var status: Int = -1
}
