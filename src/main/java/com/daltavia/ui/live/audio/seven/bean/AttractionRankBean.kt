/*
 * Lists attraction ranks one to five, plus NULL (-1) for any other value. It maps integer values
 * to entries, and each entry to a rank icon drawable and to enter and upgrade SVGA file names.
 */
package com.daltavia.ui.live.audio.seven.bean

import cn.iyidui.R

enum class AttractionRankBean(var value: Int) {
    ONE(1), TWO(2), THREE(3), FOUR(4), FIVE(5), NULL(-1);

    companion object {
        /**
         * Any number outside 1..5, such as 0 or 6, maps to NULL.
         */
        fun numToEnum(num: Int) = when (num) {
            ONE.value -> ONE
            TWO.value -> TWO
            THREE.value -> THREE
            FOUR.value -> FOUR
            FIVE.value -> FIVE
            else -> NULL
        }
    }

    /**
     * NULL falls to the else branch and shows the grey rank-one icon.
     */
    fun imgResId() = when (value) {
        ONE.value -> R.drawable.ic_attraction_rank_1
        TWO.value -> R.drawable.ic_attraction_rank_2
        THREE.value -> R.drawable.ic_attraction_rank_3
        FOUR.value -> R.drawable.ic_attraction_rank_4
        FIVE.value -> R.drawable.ic_attraction_rank_5
        else -> R.drawable.ic_attraction_rank_1_gray
    }

    /**
     * For TWO this gives enter_attraction_rank__2.svga, with a double underscore before the value.
     */
    fun enterSvgaName() = "enter_attraction_rank__${value}.svga"
    fun upgradeSvgaName() = "upgrade_attraction_rank__${value}.svga"
}
