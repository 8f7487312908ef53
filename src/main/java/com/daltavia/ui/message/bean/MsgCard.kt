package com.daltavia.ui.message.bean

import base.BaseBean

/**
 * A card message: title, text, picture, and the link it opens.
 */
class MsgCard : BaseBean() {
    var title: String? = null
    var content: String? = null
    var image_url: String? = null
    var url: String? = null
}
