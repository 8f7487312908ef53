/*
 * Group bean holding ids, a business rule, expiry text and a first flag, all nullable.
 */
package com.daltavia.ab.bean

import base.BaseBean

data class AbGroup(
    var t_id: String? = null,
    var g_id: String? = null,
    val business_rule: String? = null,
    var expire_at: String? = null,
    var g_name: String? = null,
    var is_first: Boolean? = null
) : BaseBean()
