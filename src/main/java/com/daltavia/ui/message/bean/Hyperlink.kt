package com.daltavia.ui.message.bean

import base.BaseBean

/**
 * A link card in a chat: title, text, picture, button, where it leads, and the avatars it shows.
 */
class Hyperlink : BaseBean() {
    var title: String? = null
    var desc: String? = null
    var img: String? = null
    var button_name: String? = null
    var href: String? = null
    var link_type: Int = 0
    var url_list: List<String>? = null
}
