package com.daltavia.ui.home.bean

import base.BaseBean

/**
 * Birthday blind-date data of a member: whether today is their happy day.
 */
class BirthdayBlindDataBean : BaseBean() {
    var is_happy_take: Boolean = false
}
