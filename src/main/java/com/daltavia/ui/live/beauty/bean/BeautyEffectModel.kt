/*
 * Holds the display data for one beauty-effect option, and keeps open and close type constants
 * plus a private label in its companion.
 */
package com.daltavia.ui.live.beauty.bean

import base.BaseBean

class BeautyEffectModel(
    var normal_resId: Int? = null,
    var checked_resId: Int? = null,
    var title: String? = null,
    var second_title: String? = null,
    var type: String? = null,
    var name: String? = null
) : BaseBean() {

    companion object {
        val OPEN_BEAUYTY = "open_beauty"
        val CLOSE_BEAUYTY = "close_beauty"
        private val BEAUTY_NONE = "无"

        /**
         * The label is private, so this getter is its only outside access.
         */
        fun getBeautyNone() = BEAUTY_NONE

    }
}
