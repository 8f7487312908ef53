/*
 * Reset time, defaulting to 6:00, plus a single-gift setting whose type declares no fields.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

data class BoostSetting(
    var reset_hour: Int = 6,
    var reset_minute: Int = 0,
    var single_gift: SingleGift?
) : BaseBean() {
    class SingleGift : BaseBean()
}
