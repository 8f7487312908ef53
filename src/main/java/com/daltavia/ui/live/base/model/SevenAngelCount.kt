/*
 * Holds two integer counts, both zero until they are set.
 */
package com.daltavia.ui.live.base.model

import base.BaseBean

class SevenAngelCount : BaseBean() {
    var left_seven_angle_count: Int = 0
    var seven_angle_count: Int = 0
}
