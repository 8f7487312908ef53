/*
 * Stores a gift set id and time, a Long timestamp and a nullable target id.
 */
package com.daltavia.ui.gift.bean

import app.serial.JsonSerializable

class GiftSetTimerBean : JsonSerializable() {
    var giftSetId: Int = 0
    var giftSetTime: Int = 0
    var giftTimeStamp: Long = 0L
    var targetId: String? = null
}
