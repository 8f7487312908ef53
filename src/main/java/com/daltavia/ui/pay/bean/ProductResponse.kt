/*
 * Carries a product listing with its products, pay methods, default pay method name and display
 * text; every field is nullable except rose_count, which starts at zero.
 */
package com.daltavia.ui.pay.bean

import base.BaseBean

class ProductResponse : BaseBean() {
    var ali_btn: String? = null
    var attrs: Map<String, String>? = null
    var badge: String? = null
    var category: String? = null
    var default_pay_method: String? = null
    var pay_methods: Array<PayMethods>? = null
    var products: ArrayList<Product>? = null
    var rose_count = 0
    var small_icon: String? = null
    var title: String? = null
    var wechat_btn: String? = null

    /**
     * Each pay method has a name and a defaut flag that starts false.
     */
    class PayMethods : BaseBean() {
        var defaut = false
        var name: String? = null
    }
}
