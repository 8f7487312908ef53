/*
 * Plain data holder extending BaseBean with a numeric id, two integer values, a popup gift string
 * and an optional list of Gift entries.
 */
package com.daltavia.ui.home

import base.BaseBean
import com.daltavia.ui.gift.bean.Gift

class BirthdayFriendConfig : BaseBean() {
    var gif_id = 0

    var left = 0

    var right = 0

    var birthday_pop_gift: String? = null

    var birthday_gift: ArrayList<Gift>? = null
}
