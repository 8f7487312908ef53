/*
 * Holds a payment result: the method (alipay by default), a trade number, and an is_agreement flag
 * whose agreement value is VIP_AGREEMENT.
 */
package com.daltavia.model.live.custom

import base.BaseBean

class ImPayResult : BaseBean() {
    /**
     * 支付方式，默认 alipay
     */
    var pay_method: String = "alipay"
    var out_trade_no: String? = null
    var is_agreement = 0

    companion object {
        /* is_agreement 的协议取值 */
        const val VIP_AGREEMENT = 1
    }
}
