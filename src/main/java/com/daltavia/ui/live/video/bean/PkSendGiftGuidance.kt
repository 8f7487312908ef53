/*
 * Bundles description lines, a list of Gift entries and a delay_seconds value.
 */
package com.daltavia.ui.live.video.bean

import com.daltavia.ui.gift.bean.Gift
import java.util.ArrayList

import base.BaseBean

class PkSendGiftGuidance : BaseBean() {
    var descriptions: ArrayList<String>? = null
    var gifts: ArrayList<Gift>? = null
    /**
     * Zero unless set, so any delay is opt-in.
     */
    var delay_seconds: Long = 0
}
