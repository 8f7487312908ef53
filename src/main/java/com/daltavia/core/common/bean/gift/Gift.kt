/*
 * Describes a gift's price, display text, colors, count, category and avatar-frame expiry. It also
 * holds an optional FaceData block with face-tracking settings.
 */
package com.daltavia.core.common.bean.gift

import app.serial.JsonSerializable

class Gift : JsonSerializable() {
        @JvmField
        var id: Int = 0
        @JvmField
        var child_id: Int = 0
        @JvmField
        var name: String? = null
        @JvmField
        var desc: String? = null
        @JvmField
        var price: Int = 0
        @JvmField
        var icon_url: String? = null
        @JvmField
        var wear_time: Int = 0
        /**
         * Starts at 1 rather than 0, so an unset count means a single gift.
         */
        @JvmField
        var count: Int = 1
        var isTenRose: Boolean = false// 是否是10朵玫瑰
        //礼物分类
        var category: Int = 1
        var avatar_frame_expire_at: Long = 0
        @JvmField
        var desc_color: String? = null
        @JvmField
        var desc_bg: String? = null
        var ext: String? = null
        @JvmField
        var face: FaceData? = null

        companion object {
                private val GIFT_TYPE_NORMAL = 1
                private val GIFT_TYPE_AVATAR = 2
        }

        class FaceData : JsonSerializable() {
                /**
                 * Defaults to 5000 when the data does not set it.
                 */
                var destroyFaceDelay: Long = 5000L
                var faceTrackBundleFile: String? = null
                var price_arr: Array<IntArray>? = null
        }

        /**
         * Compares only id, so two gifts with the same id but different child_id, count or price
         * are equal.
         */
        override fun equals(other: Any?): Boolean {
                return other != null && other is Gift && other.id == id
        }
}
