/*
 * One received-gift entry: the gift, its count and its creation time text.
 */
package com.daltavia.home_common.bean

import app.serial.JsonSerializable

class ReceivedGift(
    var gift: Gift? = null
    , var count: Int = 0
    , var created_at: String? = null):JsonSerializable()
