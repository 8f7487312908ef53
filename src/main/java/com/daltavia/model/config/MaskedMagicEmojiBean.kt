/*
 * Holds a list of emoji entries, each with display data, a count, a sifter flag and a last-click
 * time starting at 0.
 */
package com.daltavia.model.config

import base.BaseBean

class MaskedMagicEmojiBean : BaseBean() {
    var emoji_list: ArrayList<EmojiBean>? = null

    class EmojiBean : BaseBean() {
        var svga: String? = null
        var show_title: String? = null
        var id: String? = null
        var icon: String? = null
        var count: Int = 0
        var is_sifter: Boolean = false
        var lastClickTime: Long = 0
    }
}
