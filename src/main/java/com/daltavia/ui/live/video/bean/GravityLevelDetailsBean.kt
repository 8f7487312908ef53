/*
 * One gravity level held in plain fields. Each of the five privilege slots holds a
 * GravityLevelType, and every slot, the level and its unlocked flag are nullable and start null.
 */
package com.daltavia.ui.live.video.bean

import base.BaseBean

/**
 * 引力等级的一档：等级、是否已解锁，以及这一档的各项特权。
 */
class GravityLevelDetailsBean : BaseBean() {
    var leave: Int? = null
    var openLeave: Boolean? = null
    var gravity_for: GravityLevelType? = null
    var gravity_one: GravityLevelType? = null
    var gravity_oneTwo: GravityLevelType? = null
    var gravity_two: GravityLevelType? = null
    var gravity_three: GravityLevelType? = null

    /** 一项特权：名称、说明和图标资源 */
    class GravityLevelType : BaseBean() {
        var name: String? = null
        var details: String? = null
        var int: Int? = null
    }
}
