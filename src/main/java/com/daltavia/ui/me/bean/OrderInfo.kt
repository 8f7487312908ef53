/*
 * Holds the payment parameters of one order.
 */
package com.daltavia.ui.me.bean

import com.google.gson.annotations.SerializedName
import base.BaseBean

class OrderInfo : BaseBean() {
    var appid: String? = null
    var partnerid: String? = null
    var prepay_id: String? = null
    var timestamp: String? = null
    var noncestr: String? = null
    var out_trade_no: String? = null
    var product_name: String? = null
    var total_fee: String? = null
    var sign: String? = null
    var sign_str: String? = null
    /**
     * Gson maps the JSON key "package" here, since package is a Kotlin keyword and cannot be a
     * property name.
     */
    @SerializedName("package")
    var packages: String? = null
}
