package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * A member's gravity: the value, its level and the top level, the progress to the next level
 * (0 to 1) and the experience still left for it; nobles tells which noble tiers the member holds.
 */
class GravityInfoBean : BaseBean() {
    var code: Int = 0
    var gravity: Long = 0
    var level: Int = 0
    var max_level: Int = 0
    var percent: Float = 0f
    var left: String? = null
    var nobles: Nobles? = null

    class Nobles : BaseBean() {
        var gold: Boolean = false
        var platinum: Boolean = false
        var diamonds: Boolean = false
    }
}
