/*
 * Video call price, defaulting to 20, plus explanatory texts for display.
 */
package com.daltavia.ui.live.love_video.bean

import base.BaseBean

class ElopeVideoConfig : BaseBean() {
    var video_price: Int = 20
    var video_price_explain: String? = null
    var heart_effect_explain: String? = null
}
