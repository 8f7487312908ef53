/*
 * Holds a position value and its type, and turns them into display text.
 */
package com.daltavia.feature.home.guest.bean

import app.serial.JsonSerializable

class ABPosition : JsonSerializable() {
    var position: String? = null

    var type: Int? = null

    /**
     * 获取 位置字段 展示的文本
     * type 为1时是距离，为2、3时直接展示 position
     */
    val shownText: String? get() {
        return when (type) {
            1 -> {
                // toFloat throws NumberFormatException when the text is not a number.
                val pos = position?.toFloat()
                if (pos == null) {
                    null
                } else if (pos < 10) {
                    "0km"
                } else {
                    val format = String.format("%.2f", pos / 1000)
                    // The value is metres shown as kilometres. For example, "1234" gives "1.23km",
                    // "500" formats as "0.50" and is trimmed to "0.5km", and anything under 10
                    // gives "0km".
                    val newFormat = if (format.startsWith("0")) {
                        format.substring(0, format.length - 1)
                    } else {
                        format
                    }
                    newFormat + "km"
                }
            }
            2, 3 -> position
            else -> null
        }
    }
}
