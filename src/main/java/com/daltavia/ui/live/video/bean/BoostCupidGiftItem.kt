/*
 * One gift entry of the boost cupid board, held in plain mutable fields. Numbers default to 0,
 * while the text fields and the avatar list start as null.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

class BoostCupidGiftItem : BaseBean() {
    var id: Long = 0
    var gift_id: Int = 0
    var gift_price: Int = 0
    var gift_image: String? = null
    var gift_desc: String? = null
    var gift_count: Int = 0
    var need_gift_count: Int = 0
    var rose_count: String? = null
    var index: Int = 0
    var gift_type: Boolean = false
    var avatar_arr: List<BoostCupidAvatarBean>? = null
}
