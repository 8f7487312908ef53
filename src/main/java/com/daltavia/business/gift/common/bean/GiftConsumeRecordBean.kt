/*
 * A gift consumption record from JSON: count, the gift, both members and package amount.
 * ConsumeGift can be turned into a GiftBean for display.
 */
package com.daltavia.business.gift.common.bean

import app.serial.JsonSerializable

class GiftConsumeRecordBean : JsonSerializable() {
    var id: String? = null
    var count: Int = 0
    var gift: ConsumeGift? = null
    var member: GiftRecordMemberBean? = null
    var target: GiftRecordMemberBean? = null
    var package_gift: GiftAmountBean? = null

    class ConsumeGift : JsonSerializable() {
        @com.google.gson.annotations.SerializedName("id")
        var gift_id: Int = 0
        var name: String? = null
        var price: Int = 0
        /**
         * Defaults to 1 when the JSON omits it; liveGift ignores this value in favour of its
         * argument.
         */
        var count: Int = 1
        var icon_url: String? = null
        var gift_type: Int = 0
        var face_res: Boolean = false

        /**
         * Copies only id, name, price, icon, type and face flag; e.g. liveGift(3) gives count 3
         * and every other GiftBean field at its default.
         */
        fun liveGift(count: Int): GiftBean {
            val gift = GiftBean()
            gift.gift_id = gift_id
            gift.name = name
            gift.price = price
            gift.icon_url = icon_url
            gift.gift_type = gift_type
            gift.face_res = face_res
            gift.count = count
            return gift
        }
    }
}
