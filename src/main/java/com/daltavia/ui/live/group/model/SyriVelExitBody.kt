/*
 * Holds a member count and two nullable string lists, on and off mic.
 */
package com.daltavia.ui.live.group.model

import base.BaseBean

class SyriVelExitBody : BaseBean() {
    var member_count = 0
    var on_mic_list: List<String>? = null
    var off_mic_list: List<String>? = null
}
