/*
 * Holds one product's name, image, prices, item list and rose count, each defaulting to zero or
 * null.
 */
package com.daltavia.ui.pay.bean

import base.BaseBean

data class ProductInfoBean(
    val discount_price: Int = 0,
    val id: String? = null,
    val image: String? = null,
    val item: ArrayList<Item>? = null,
    val name: String? = null,
    val real_price: Int = 0,
    val rose_count: Int = 0
):BaseBean()
