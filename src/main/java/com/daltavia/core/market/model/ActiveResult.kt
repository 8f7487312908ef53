/*
 * Holds one integer field on BaseBean, defaulting to 0 until set.
 */
package com.daltavia.core.market.model

import base.BaseBean

/**
 * 渠道激活上报的返回结果。
 */
class ActiveResult : BaseBean() {
    var show_wechat_login: Int = 0
}
