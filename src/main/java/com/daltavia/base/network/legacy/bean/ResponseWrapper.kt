package com.daltavia.base.network.legacy.bean

import androidx.annotation.Keep

/**
 * Kept for JSON mapping: the server's result code beside the payload; some responses carry a
 * token at the top level instead of inside data.
 */
@Keep
class ResponseWrapper<T> {
    var code: Int = 0
    var data: T? = null
    var token: String? = null
}
