/*
 * Holds a content text, an optional limited gift with title, text and url, a banner list and a
 * member; every reference field except content starts null.
 */
package com.daltavia.ui.me.bean

import com.daltavia.model.config.BannerModel
import base.BaseBean

class PrivateCustomer : BaseBean() {
    var content: String? = ""
    var gift: LimitGift? = null
    var banners: List<BannerModel>? = null
    var member: V2Member? = null

    class LimitGift : BaseBean() {
        var title: String? = ""
        var content: String? = ""
        var url: String? = ""
    }
}
