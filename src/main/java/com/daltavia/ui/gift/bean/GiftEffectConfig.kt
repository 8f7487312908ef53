/*
 * Flags for retrying gift effect downloads, plus the retry delay, which defaults to 6000.
 */
package com.daltavia.ui.gift.bean

import base.BaseBean

class GiftEffectConfig : BaseBean() {
    var send_retry_download: Boolean = false
    var show_effect_retry_download: Boolean = false
    //重试的延时间隔
    var retry_download_time: Int = 6000
}
