/*
 * Nullable result fields; attraction_score and days stay null when not set.
 */
package com.daltavia.ui.message.bean

import base.BaseBean

/**
 * 获得礼物的bean
 */
class GetGiftResult : BaseBean() {
    var result: String? = null
    var attraction_score: Int? = null
    var days: Int? = null
}
