/*
 * Holds one experiment group assignment as a JSON-serializable record whose fields are all
 * nullable and default to null.
 */
package com.daltavia.abtest.bean

import app.serial.JsonSerializable

data class AbGroup(
    var t_id: String? = null,
    var g_id: String? = null,
    //业务规则（选填）
    val business_rule: String? = null,
    var expire_at: String? = null,
    var g_name: String? = null,
    var is_first: Boolean? = null,
    var version: String? = null
) : JsonSerializable()
