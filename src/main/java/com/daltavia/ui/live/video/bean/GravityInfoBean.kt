package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * A member's gravity: the value, its level and the top level, the progress to the next level
 * (0 to 1) and the experience still left for it.
 */
class GravityInfoBean : BaseBean() {
    var gravity: Long = 0
    var level: Int = 0
    var max_level: Int = 0
    var percent: Float = 0f
    var left: String? = null
}
