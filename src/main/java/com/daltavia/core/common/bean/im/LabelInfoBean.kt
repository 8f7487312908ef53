/*
 * Label and theme names with their ids; every field may be null.
 */
package com.daltavia.core.common.bean.im

import app.serial.JsonSerializable

class LabelInfoBean() : JsonSerializable() {
    var label_name : String? = null
    var label_id : Int? = null
    var theme_name : String? = null
    var theme_id : Int? = null
}
