package com.daltavia.ui.webview.entity

import base.BaseBean
import com.daltavia.ui.me.bean.Order

/**
 * An order a web page asks the app to pay, with the method: "weixin" or "alipay".
 */
class FromH5PayInfo : BaseBean() {
    var pay_method: String? = null
    var pays: Order? = null
}
