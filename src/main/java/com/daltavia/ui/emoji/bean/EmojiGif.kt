/*
 * Holds a gif's id, md5, size and thumb and origin renditions, each with animated and still gif
 * and webp urls and a 180x180 default size.
 */
package com.daltavia.ui.emoji.bean

import base.BaseBean

class EmojiGif : BaseBean() {
    var id: String? = null
    var md5: String? = null
    var filesize: String? = null
    var thumb: EmojiBaseGif? = null
    var origin: EmojiBaseGif? = null

    class EmojiBaseGif : BaseBean() {
        var gif: String? = null
        var gif_still: String? = null
        var webp: String? = null
        var webp_still: String? = null
        var w: Int = 180
        var h: Int = 180
    }
}
