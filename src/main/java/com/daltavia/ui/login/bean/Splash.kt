package com.daltavia.ui.login.bean

import base.BaseBean

/**
 * The launch ad: its image and button image, the page it opens, how many times a day it shows and
 * for how many seconds.
 */
class Splash : BaseBean() {

    var image: String? = null
    var button_image: String? = null
    var url: String? = null
    var order: Int = 0
    var count: Int = 0
    var duration: Int = 0
}
