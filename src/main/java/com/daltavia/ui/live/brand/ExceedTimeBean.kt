/*
 * Mutable pairing of a MemberBrand garland with its text content.
 */
package com.daltavia.ui.live.brand

import app.serial.JsonSerializable
import com.daltavia.ui.me.bean.MemberBrand

class ExceedTimeBean : JsonSerializable() {
    var garland: MemberBrand? = null
    var content: String? = null
}
