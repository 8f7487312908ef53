/*
 * Device id settings: OAID certificate data, the fake id switch and its prefix, each with a value
 * used when absent.
 */
package com.daltavia.model.config

import base.BaseBean

class DeviceIdConfig : BaseBean() {
    var oaid_cert: String? = null
    var enable_fake_id: Boolean = true
    var fake_id_prefix: String? = "yduuid"
    var oaid_online_certs: Map<String, String> = emptyMap()
}
