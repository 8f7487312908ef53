/*
 * Serializable picture; as a data class it gets equals, hashCode and copy over id, path and
 * status.
 */
package com.daltavia.core.common.bean.member

import app.serial.JsonSerializable

data class Picture(
    @JvmField var id: Int,
    @JvmField var path: String = "",
    @JvmField var status: Int = 0
) : JsonSerializable()
