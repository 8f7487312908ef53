/*
 * Carries a gift list along with two nullable rose counts that both default to 0.
 */
package com.daltavia.ui.gift.bean

import app.serial.JsonSerializable
import java.util.ArrayList

class GiftSetList : JsonSerializable() {

    var gift: ArrayList<Gift>? = null
    var total_rose: Int? = 0
    var rose_count: Int? = 0
}
