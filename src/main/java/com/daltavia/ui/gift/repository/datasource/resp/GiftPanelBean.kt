/*
 * Describes one panel: a nullable gift_list of Gift plus key, tab_name, flags and
 * update_timestamp, each with a default value, kept by @Keep.
 */
package com.daltavia.ui.gift.repository.datasource.resp

import androidx.annotation.Keep

import com.daltavia.ui.gift.bean.Gift

@Keep
class GiftPanelBean {
    var blind_status: Int = 0
    var gift_list: List<Gift>? = null
    var key: String? = null
    var tab_name: String? = null
    var unsupport_multi: Boolean = false
    var update_timestamp: Long = 0
}
