/*
 * Lists noble products and, beside them, privilege counters; each NobleBean's angel and no_ban
 * flags share their names with the PrivilegeBean entries, each an angelNobanBean holding count and
 * surplus_count.
 */
package com.daltavia.ui.me.bean

import java.util.ArrayList
import base.BaseBean

class ProductsNobleVipBean : BaseBean() {
    var noble: ArrayList<NobleBean>? = null
    var privilege: PrivilegeBean? = null

    class NobleBean : BaseBean() {
        var product_id: String? = null
        var name: String? = null
        var name_en: String? = null
        var desc: String? = null
        var money: String? = null
        var angel: Boolean = false
        var no_ban: Boolean = false
    }

    class PrivilegeBean : BaseBean() {
        var no_ban: angelNobanBean? = null
        var angel: angelNobanBean? = null
    }

    /**
     * Used for both privilege entries.
     */
    class angelNobanBean : BaseBean() {
        var count = 0L
        var surplus_count = 0L
    }
}
