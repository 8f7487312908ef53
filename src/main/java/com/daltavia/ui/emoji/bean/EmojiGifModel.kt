package com.daltavia.ui.emoji.bean

import base.BaseBean

/**
 * A page of GIF emoji.
 */
class EmojiGifModel : BaseBean() {
    var data: ArrayList<EmojiGif>? = null
}
