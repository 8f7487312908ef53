/*
 * Wraps a typed payload in data. Only a code of zero counts as success, and any other value is a
 * failure.
 */
package com.daltavia.core.common.api

import app.serial.JsonSerializable

open class ResponseBaseBean<T> : JsonSerializable() {
    var code: Int = 0
    var data: T? = null
    var error: String? = null

    fun isSuccess(): Boolean = code == 0
}
