/*
 * Mutable banner image_url and url strings, both starting as null.
 */
package com.daltavia.ui.pay.bean

import base.BaseBean

/**
 * 首充礼包banner
 */
class ProductBanner : BaseBean(){
    var image_url: String? = null
    var url: String? = null
}
