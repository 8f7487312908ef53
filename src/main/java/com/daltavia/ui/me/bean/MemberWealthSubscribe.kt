/*
 * Holds three nullable string settings, all null until assigned.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

class MemberWealthSubscribe : BaseBean() {
    var exchange_wechat: String? = null

    var invisible: String? = null

    var sms_like: String? = null
}
