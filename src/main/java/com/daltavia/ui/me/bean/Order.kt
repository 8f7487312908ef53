/*
 * Carries the Alipay and WeChat payment info for an order and a sign mode that defaults to
 * PAY_MODE.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

class Order : BaseBean() {
    var alipay_app: OrderInfo? = null
    var weixin: OrderInfo? = null
    var out_trade_no: String? = ""

    var pay_sign_mode: String? = PAY_MODE

    companion object {
        val PAY_MODE = "pay"
        val AGREEMENT_MODE = "agreement"
        val PAID_MODE = "paid"
    }

    fun checkMode(mode: String?): Boolean {
        // A null on either side never matches.
        return pay_sign_mode != null && mode == pay_sign_mode
    }
}
