/*
 * Holds three nullable brand counters, each starting at zero.
 */
package com.daltavia.ui.me.bean

import base.BaseBean

class ExtendGiftSet : BaseBean() {
    var brand_love: Int? = 0

    var brand_heart: Int? = 0

    var brand_luxury: Int? = 0
}
