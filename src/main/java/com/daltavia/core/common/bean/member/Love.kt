/*
 * Serializable holder of one optional pledge text, open for subclassing.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

open class Love : JsonSerializable() {
    @JvmField
    var pledge: String? = null
}
