/*
 * Strict-room settings: a rule text and a refresh interval that defaults to 1000.
 */
package com.daltavia.ui.live.pk_dalsano.bean

import base.BaseBean

class LiveStrictRoomConfig : BaseBean() {
    var flash_chat_rule: String? = null
    var refresh_time: Long = 1000L
}
