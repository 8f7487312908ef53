/*
 * Serializable audio clip given by a url, with a nullable duration that starts at 0.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

class AudioSign : JsonSerializable() {
    @JvmField
    var url: String? = null
    @JvmField
    var duration: Int? = 0
}
