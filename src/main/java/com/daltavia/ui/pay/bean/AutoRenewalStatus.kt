package com.daltavia.ui.pay.bean

import base.BaseBean

/**
 * Whether VIP renews by itself (status 1) or not (0), and through which payment agreement.
 */
class AutoRenewalStatus : BaseBean() {
    var status: Int = 0
    var agreement_method: String? = null
}
