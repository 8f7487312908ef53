/*
 * Holds a member's nullable brand strings and maps an icon type code to a first-pay badge
 * drawable.
 */
package com.daltavia.ui.me.bean

import cn.iyidui.R

import base.BaseBean

class ExtendBrandBean : BaseBean() {

    var first_pay_v2_brand: String? = null
    var medal: String? = null
    var card_brand: String? = null
    var redpacket_brand: String? = null
    var luck_star: String? = null
    var new_year: String? = null

    companion object {
        /**
         * Only "1", "2" and "3" map to drawables, and any other value or null returns 0.
         */
        fun showIcon(icon_type: String?): Int {
            return when (icon_type) {
                "1" ->
                    R.drawable.first_new_pay_couple
                "2" ->
                    R.drawable.first_new_pay_cardiac
                "3" ->
                    R.drawable.first_new_pay_love
                else -> 0
            }
        }
    }
}
