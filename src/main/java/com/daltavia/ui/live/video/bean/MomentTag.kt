/*
 * Holds a moment tag's id, name and mode, and maps the id to one of three text colours and
 * backgrounds. Both lookups pick the same index, so colour and background stay paired.
 */
package com.daltavia.ui.live.video.bean

import cn.iyidui.R
import base.BaseBean

/**
 * @Description: 动态标签
 */
class MomentTag : BaseBean {
    var id = 0 // 标签id
    var name: String? = null // 标签描述
    var mode: String = ""

    // 标签文字颜色与背景
    val color: Array<Int> = arrayOf(R.color.daltavia_moment_tag_red,R.color.daltavia_moment_tag_purple,R.color.daltavia_moment_tag_blue)
    val background: Array<Int> = arrayOf(R.drawable.daltavia_shape_radius_red2,R.drawable.daltavia_shape_radius_purple4, R.drawable.daltavia_shape_radius_blue4)

    /**
     * Leaves id at 0, name null and mode empty.
     */
    constructor()
    constructor(id: Int, name: String, mode: String) : this() {
        this.id = id
        this.name = name
        this.mode = mode
    }



    // 根据标签id返回不同的标签颜色
    fun getColorById(): Int {
        // Even ids are tested before multiples of 3, so 6 gives entry 1, 9 gives entry 2 and 5
        // gives entry 0.
        if (id > 0) {
            return when {
                (id % 2) == 0 -> color[1]
                (id % 3) == 0 -> color[2]
                else -> color[0]
            }
        }
        // Ids of zero or below fall back to entry 2.
        return color[2]
    }

    // 根据标签id返回不同的标签背景图
    fun getBackgroundById(): Int {
        // Uses the same rule as getColorById.
        if (id > 0) {
            return when {
                (id % 2) == 0 -> background[1]
                (id % 3) == 0 -> background[2]
                else -> background[0]
            }
        }
        return background[2]
    }

}
